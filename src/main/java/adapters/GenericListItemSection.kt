/*
 * Describes a section row carrying only a title and an optional header.
 */
package adapters

data class GenericListItemSection(
        var sectionTitle: String,
        override val header: Any? = null
) : ListItem

/*
 * Describes a section row with a title and description, whose header must always be passed.
 */
package adapters

data class GenericListItemExpandableSection(
        var sectionTitle: String,
        var sectionDescription: String,
        override val header: Any?) : ListItem

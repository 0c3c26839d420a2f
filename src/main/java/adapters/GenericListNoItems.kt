/*
 * Describes a row that shows a text message, with an optional header that defaults to null.
 */
package adapters

data class GenericListNoItems(
        var text: String,
        override val header: Any? = null) : ListItem

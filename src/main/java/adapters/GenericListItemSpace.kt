/*
 * Describes a row with no content; two instances are equal exactly when their headers are equal.
 */
package adapters

data class GenericListItemSpace(
        override val header: Any? = null) : ListItem

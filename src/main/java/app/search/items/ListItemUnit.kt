package app.search.items

import adapters.ListItem

/**
 * id, name and postalAddress are var, so equals and hashCode change if they are reassigned.
 */
data class ListItemUnit(
        var id: String,
        var name: String,
        var postalAddress: String,
        val avatarUrl: String,
        override val header: Any? = null
) : ListItem {
    /** A unit to pick, shown without id or logo: the address is street and number, postal code, municipality. */
    constructor(title: String, municipality: String, postalCode: String, street: String, streetNumber: String?) : this("", title,
        listOf(listOfNotNull(street, streetNumber).joinToString(" "), postalCode, municipality).filter { it.isNotBlank() }.joinToString(", "), "")
}

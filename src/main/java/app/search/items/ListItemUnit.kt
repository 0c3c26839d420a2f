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
) : ListItem

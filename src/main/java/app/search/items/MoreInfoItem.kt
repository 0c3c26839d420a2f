/*
 * Row holding a label and a callback; SearchAdapter binds it to a CategoryView.
 */
package app.search.items

import adapters.ListItem

data class MoreInfoItem(val text: String, val more: (() -> Unit), override val header: Any? = null) : ListItem

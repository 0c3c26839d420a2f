/*
 * Row with no data of its own; SearchAdapter shows it as a bare ProgressBar.
 */
package app.search.items

import adapters.ListItem

class ListItemPlaceholder(override val header: Any? = null) : ListItem

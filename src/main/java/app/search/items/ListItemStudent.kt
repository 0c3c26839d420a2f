/*
 * Search-result row that wraps a user; SearchAdapter binds it to a UserCardView.
 */
package app.search.items

import adapters.ListItem
import users.CurrentUser

class ListItemStudent(
        val user: CurrentUser,
        override val header: Any? = null) : ListItem

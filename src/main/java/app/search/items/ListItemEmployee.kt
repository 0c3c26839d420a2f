/*
 * Search-result row for an employee, holding the user, their unit and position, and employment and
 * title-visibility flags; SearchAdapter passes the whole item to EmployeeCardView.
 */
package app.search.items

import adapters.ListItem
import users.CurrentUser

data class ListItemEmployee(
        val user: CurrentUser,
        val unit: String,
        val unitId: String,
        val position: String,
        val hasEmployment: Boolean,
        val hasMultipleEmployments: Boolean,
        val isTitleVisible: Boolean,
        override val header: Any? = null) : ListItem

/*
 * Search-result row for a course within a term; SearchAdapter binds it to a CourseItemView.
 */
package app.search.items

import adapters.ListItem

data class ListItemCourse(
        val id: String,
        val name: String,
        val description: String? = null,
        val termId: String,
        override val header: Any? = null) : ListItem

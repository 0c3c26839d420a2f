/*
 * Wraps a course as a list item whose key is always null.
 */
package app.meetings

import adapters.ListItem
import courses.Course2

data class CartMeetingCourseItem(
    val content: Course2
) : ListItem {
    override fun key(): Any? = null
}

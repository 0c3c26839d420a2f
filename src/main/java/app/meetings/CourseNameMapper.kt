/*
 * Maps a group to its course name, localized for display.
 */
package app.meetings

import localization.localized
import pl.edu.velvaro.mobilny.entities.groups.Group

object CourseNameMapper : (Group) -> String {
    override fun invoke(group: Group) = group.courseName.localized()
}

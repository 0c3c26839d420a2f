package courses

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.groups.Group

/** A course as a cart row lists it: its name over its code; [courseId] opens its meetings. */
data class Course2(val title: LangDict?, val subtitle: String?, val courseId: String?) : Serializable {
    companion object {
        fun fromGroup(group: Group) = Course2(group.courseName, group.courseId, group.courseId)
    }
}

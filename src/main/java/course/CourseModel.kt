package course

import java.io.Serializable
import model.BilingualText
import pl.edu.velvaro.mobilny.entities.courses.Course

/** A course as the search screens show it, with the latest term it is given in (null when none). */
data class CourseModel(val id: String, val name: BilingualText?, val termId: String?) : Serializable {
    companion object {
        fun fromCourse(course: Course) = CourseModel(course.id.orEmpty(), BilingualText.from(course.name),
            course.terms?.maxByOrNull { it.orderKey.orEmpty() }?.id)
    }
}

package course

import pl.edu.velvaro.mobilny.entities.courses.Course

/** Builds the search screens' course model; the optional details (null where it is called) are not kept. */
object CourseMapper {
    fun from(course: Course, vararg details: Any?): CourseModel = CourseModel.fromCourse(course)
}

package pl.edu.velvaro.mobilny.entities.registrations

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import r1.w_2

/** A course in a registration round, handed between registration screens. */
data class CourseRegistrationDetails(
    @w_2("course_id") val courseId: String? = null,
    @w_2("course_name") val courseName: LangDict? = null
) : Serializable

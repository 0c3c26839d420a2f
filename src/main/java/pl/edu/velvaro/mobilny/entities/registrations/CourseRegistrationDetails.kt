package pl.edu.velvaro.mobilny.entities.registrations

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import com.fasterxml.jackson.annotation.JsonProperty

/** A course in a registration round, handed between registration screens. */
data class CourseRegistrationDetails(
    @JsonProperty("course_id") val courseId: String? = null,
    @JsonProperty("course_name") val courseName: LangDict? = null
) : Serializable

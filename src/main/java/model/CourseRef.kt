package model

import java.io.Serializable

/** A term (or course) a list is sectioned by: its id, name, sort key and code. */
data class CourseRef(
    val id: String?,
    val name: BilingualText?,
    val orderKey: Long,
    val code: String? = null,
) : Serializable

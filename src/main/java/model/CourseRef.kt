package model

import java.io.Serializable

/** A term (or course) as the screens keep it: id, name and the key terms are ordered by. */
data class CourseRef(val id: String?, val name: BilingualText?, val orderKey: Long) : Serializable

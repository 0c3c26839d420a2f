package pl.edu.velvaro.mobilny.entities.courses

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Term
import com.fasterxml.jackson.annotation.JsonProperty

/** A course; [terms] are the terms it is given in. */
data class Course(val id: String? = null, val name: LangDict? = null, val terms: List<Term>? = null) : Serializable

/** A course unit (a course in a term), named by its course. */
data class CourseUnit(@JsonProperty("course_name") val courseName: LangDict? = null) : Serializable

/** A course edition in a term, as the grades hold it. */
class Courses : Serializable

/** One page of a course search. */
data class CoursesSearch(val items: List<Course>? = null, @JsonProperty("next_page") val nextPage: Boolean = false) : Serializable

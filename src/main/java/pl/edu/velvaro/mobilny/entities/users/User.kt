package pl.edu.velvaro.mobilny.entities.users

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.PhotoUrls
import pl.edu.velvaro.mobilny.entities.fac.Unit
import pl.edu.velvaro.mobilny.entities.progs.StudentProgramme
import com.fasterxml.jackson.annotation.JsonProperty

/** A person; only the requested fields are set. `sex` is "M" or "F". */
data class User(
    val id: String? = null,
    @JsonProperty("first_name") val firstName: String? = null,
    @JsonProperty("last_name") val lastName: String? = null,
    val sex: String? = null,
    val email: String? = null,
    val titles: Titles? = null,
    @JsonProperty("photo_urls") val photoUrls: PhotoUrls? = null,
    @JsonProperty("student_number") val studentNumber: String? = null,
    @JsonProperty("employment_positions") val employmentPositions: List<EmploymentPosition>? = null,
    @JsonProperty("student_programmes") val studentProgrammes: List<StudentProgramme>? = null
) : Serializable

/** Academic titles written before and after the name. */
data class Titles(val before: String? = null, val after: String? = null) : Serializable {
    /** The titles as one text, or null when there are none. */
    fun text(): String? = listOfNotNull(before, after).filter { it.isNotBlank() }.joinToString(" ").ifBlank { null }
}

/** A staff position held at a unit. */
data class EmploymentPosition(val position: Position? = null, val faculty: Unit? = null) : Serializable

data class Position(val id: String? = null, val name: LangDict? = null) : Serializable

/** One page of a people search; [nextPage] tells whether more follow. */
data class UsersSearch(val items: List<Item>? = null, @JsonProperty("next_page") val nextPage: Boolean = false) : Serializable {
    data class Item(val user: User? = null) : Serializable
}

package pl.edu.velvaro.mobilny.entities.users

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.PhotoUrls
import pl.edu.velvaro.mobilny.entities.fac.Unit
import pl.edu.velvaro.mobilny.entities.progs.StudentProgramme
import r1.w_2

/** A person; only the requested fields are set. `sex` is "M" or "F". */
data class User(
    val id: String? = null,
    @w_2("first_name") val firstName: String? = null,
    @w_2("last_name") val lastName: String? = null,
    val sex: String? = null,
    val email: String? = null,
    val titles: Titles? = null,
    @w_2("photo_urls") val photoUrls: PhotoUrls? = null,
    @w_2("student_number") val studentNumber: String? = null,
    @w_2("employment_positions") val employmentPositions: List<EmploymentPosition>? = null,
    @w_2("student_programmes") val studentProgrammes: List<StudentProgramme>? = null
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
data class UsersSearch(val items: List<Item>? = null, @w_2("next_page") val nextPage: Boolean = false) : Serializable {
    data class Item(val user: User? = null) : Serializable
}

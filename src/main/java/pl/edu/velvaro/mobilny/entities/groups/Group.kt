package pl.edu.velvaro.mobilny.entities.groups

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.users.User
import r1.w_2

/**
 * Every field is nullable and defaults to null, so an instance may hold any subset of fields and
 * readers must handle null for each.
 */
data class Group(
    var lecturers: List<User>? = null,
    @w_2("course_name")
    var courseName: LangDict? = null,
    @w_2("course_id")
    var courseId: String? = null,
    @w_2("class_type")
    var classType: LangDict? = null,
    @w_2("class_type_id")
    var classTypeId: String? = null,
    @w_2("term_id")
    var termId: String? = null,
    @w_2("relationship_type")
    var relationshipType: String? = null,
    @w_2("course_unit_id")
    var courseUnitId: String? = null,
    @w_2("group_number")
    var groupNumber: String? = null,
    var participants: List<User>? = null
) : Serializable

package mail

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup

/**
 * The mail groups a message can go to: the mailing-group tree (".Umail()": its subgroups, those by id,
 * and their subgroups by id), the user's custom groups and the exam-group tree (".Exams()"). [others]
 * and [extra] are left empty by the select screen.
 */
data class UsosMailModel(
    val umailSubgroups: List<PrimaryGroup>,
    val umailPrimaryGroups: Map<String, PrimaryGroup>,
    val umailAllSubgroups: Map<String, PrimaryGroup>,
    val customGroups: List<CustomUserGroup>,
    val others: List<Any> = emptyList(),
    val extra: Any? = null,
    val examAllSubgroups: Map<String, PrimaryGroup> = emptyMap(),
    val examPrimaryGroups: Map<String, PrimaryGroup> = emptyMap(),
    val examSubgroups: List<PrimaryGroup> = emptyList()
) : Serializable

package mail

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup

/**
 * The groups a message can be addressed to, as the select screen finds them: the mail and exam
 * group trees (top subgroups, their groups by id, the groups under those by id) and the user's own
 * groups.
 */
data class UsosMailModel(
        val umailSubgroups: List<PrimaryGroup>,
        val umailPrimaryGroups: Map<String, PrimaryGroup>,
        val umailAllSubgroups: Map<String, PrimaryGroup>,
        val customGroups: List<CustomUserGroup>,
        val selectedGroups: List<Serializable> = emptyList(),
        val selectedGroup: Serializable? = null,
        val examAllSubgroups: Map<String, PrimaryGroup> = emptyMap(),
        val examPrimaryGroups: Map<String, PrimaryGroup> = emptyMap(),
        val examSubgroups: List<PrimaryGroup> = emptyList()) : Serializable

/** The select screen's name for the same results. */
typealias MailSearchResults = UsosMailModel

package pl.edu.velvaro.mobilny.entities.groups

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.Term

/** The user's class groups by term id, and those terms. */
data class GroupsUser(val groups: Map<String, List<Group>>? = null, val terms: List<Term?>? = null) : Serializable

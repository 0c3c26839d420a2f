/*
 * Loads the user's course groups and arranges them by term. Each non-null term from getUserGroups
 * becomes a CourseRef, and the groups listed under that term's id become Course2 entries. The map
 * is a TreeMap ordered by CourseGroupsModel.TermComparator, and the model also records the time of
 * loading.
 */
package pl.edu.velvaro.mobilny.GroupsModule.viewmodels

import android.os.Bundle

import java.util.TreeMap

import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.groups.GroupsUser
import pl.edu.velvaro.mobilny.usosapi.getUserGroups

import model.BilingualText
import model.CourseRef

import models.Course2
import models.CourseGroupsModel

import time.Clock

class GroupListViewModel(arguments: Bundle) : UsosViewModel<CourseGroupsModel>(arguments) {

    override val isSearchEnabled: Boolean = true

    override suspend fun load(): CourseGroupsModel {
        val user: GroupsUser = getUserGroups()
        val groupsByTerm = TreeMap<CourseRef, List<Course2>>(CourseGroupsModel.TermComparator())
        val groupsByTermId = user.groups
        val terms = user.terms
        // If either the groups or the terms are missing, the model gets an empty map.
        if (groupsByTermId != null && terms != null) {
            // null entries in the term list are skipped
            val termRefs: List<CourseRef> = terms.mapNotNull { term ->
                term?.let {
                    // A term without an orderKey gets 0, and its id also serves as its code.
                    CourseRef(
                        id = it.id,
                        name = it.name?.let { name ->
                            BilingualText(
                                pl = name.pl,
                                en = name.en
                            )
                        },
                        orderKey = it.orderKey?.toLong() ?: 0,
                        code = it.id,
                    )
                }
            }

            // A term with no groups under its id still gets an entry, with an empty list.
            termRefs.forEach { termRef ->
                val groups = groupsByTermId[termRef.id] ?: emptyList()
                groupsByTerm[termRef] = groups.map {
                    Course2.fromGroup(group = it)
                }
            }
        }
        return CourseGroupsModel(groupsByTerm, Clock.now())
    }
}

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
        // Keys are kept in CourseGroupsModel.TermComparator order. Two terms it ranks equal share
        // one entry, with the later term's courses replacing the earlier.
        val term2Course2map = TreeMap<CourseRef, List<Course2>>(CourseGroupsModel.TermComparator())
        val term2Group = user.groups
        val terms = user.terms
        // If either the groups or the terms are missing, an empty map is returned.
        if (term2Group != null && terms != null) {
            // null entries in the term list are skipped
            val terms3: List<CourseRef> = terms.mapNotNull { term ->
                term?.let {
                    // A term with no orderKey gets 0.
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

            // Every term gets an entry, with an empty list when it has no groups.
            terms3.forEach { term3 ->
                val groups = term2Group[term3.id] ?: emptyList()
                term2Course2map[term3] = groups.map {
                    Course2.fromGroup(group = it)
                }
            }
        }
        return CourseGroupsModel(term2Course2map, Clock.now())
    }
}

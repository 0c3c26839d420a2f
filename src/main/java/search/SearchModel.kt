/*
 * Holds search results per category in mutable lists, plus a per-category flag for whether another
 * page exists. fromSearches builds one from search responses; setHasNextPage updates a flag by
 * filter afterwards. Equality and hashing use only the first 20 entries of four lists.
 */
package search

import model.TimestampedModel
import users.CurrentUser
import mail.UsosMailModel
import faculty.Faculty
import pl.edu.velvaro.mobilny.entities.courses.CoursesSearch
import pl.edu.velvaro.mobilny.entities.fac.UnitsSearch
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import pl.edu.velvaro.mobilny.entities.users.UsersSearch
import pl.edu.velvaro.mobilny.search.SearchFilter
import course.CourseModel
import time.Clock

data class SearchModel(
        var students: MutableList<CurrentUser> = mutableListOf(),
        var employees: MutableList<CurrentUser> = mutableListOf(),
        var courses: MutableList<CourseModel> = mutableListOf(),
        var units: MutableList<Faculty> = mutableListOf(),
        var groups: MutableList<CustomUserGroup> = mutableListOf(),
        var umailModel: UsosMailModel? = null,
        var hasNextPageStudents: Boolean = false,
        var hasNextPageEmployees: Boolean = false,
        var hasNextPageCourses: Boolean = false,
        var hasNextPageUnits: Boolean = false,
        override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel {

    companion object {
        /**
         * Starts from an empty model, copies the next-page flags, then converts the students,
         * employees and courses items; a null items list gives an empty list.
         */
        fun fromSearches(students: UsersSearch, employees: UsersSearch, courses: CoursesSearch, units: UnitsSearch): SearchModel {
            val searchModel = SearchModel()
            searchModel.hasNextPageStudents = students.nextPage
            searchModel.hasNextPageEmployees = employees.nextPage
            searchModel.hasNextPageCourses = courses.nextPage
            // Items without a user are dropped by mapNotNull before conversion, so the result can
            // be shorter than items.
            searchModel.students = students.items?.mapNotNull { it.user?.let { CurrentUser.fromUser(it) } }?.toMutableList() ?: mutableListOf()
            searchModel.employees = employees.items?.mapNotNull { it.user?.let { CurrentUser.fromUser(it) } }?.toMutableList() ?: mutableListOf()
            searchModel.courses = courses.items?.map { CourseModel.fromCourse(it) }?.toMutableList() ?: mutableListOf()
            return searchModel
        }
    }

    /**
     * Filters outside the four handled cases fall to the empty else branch and change nothing.
     */
    fun setHasNextPage(filter: SearchFilter, value: Boolean) {
        when (filter) {
            SearchFilter.STUDENTS -> {
                this.hasNextPageStudents = value
            }
            SearchFilter.EMPLOYEES -> {
                this.hasNextPageEmployees = value
            }
            SearchFilter.COURSES -> {
                this.hasNextPageCourses = value
            }
            SearchFilter.UNITS -> {
                this.hasNextPageUnits = value
            }
            else -> {}
        }
    }

    /**
     * Models are equal when students, employees, courses and groups match in their first 20
     * entries; units, umailModel, flags and timestamp are ignored. Example: lists differing only
     * at index 25 still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SearchModel) {
            return false
        }
        return listOf(students, employees, courses, groups).zip(listOf(other.students, other.employees, other.courses, other.groups))
                .all { it.first.take(20) == it.second.take(20) }
    }

    /**
     * Hashes the same 20-entry prefixes that equals compares, so equal models get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        return 13 * students.take(20).hashCode() + 17 * employees.take(20).hashCode() + 31 * courses.take(20).hashCode() + 71 * groups.take(20).hashCode()
    }
}

package pl.edu.velvaro.mobilny.search

import android.os.Bundle
import androidx.lifecycle.LiveData
import locale.LocaleProvider
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.io
import pl.edu.velvaro.mobilny.usosapi.searchCourses
import pl.edu.velvaro.mobilny.usosapi.searchUnits
import pl.edu.velvaro.mobilny.usosapi.searchUsers
import app.model.Faculty
import search.SearchModel

/** Searches students, staff, courses and units for [query], 20 a page; [tab] is the tab shown. */
class SearchViewModel(arguments: Bundle) : UsosViewModel<SearchModel>(arguments) {
    var query = ""
    var tab = SearchFilter.ALL
    /** A next page is being loaded (see SearchResultsLoader). */
    var isLoadingPage = false
    val searchModel: LiveData<SearchModel?> get() = model

    /** The first page of each category, or no results when there is no query. */
    override suspend fun load(): SearchModel {
        if (query.isBlank()) return SearchModel()
        val students = io { fetchStudents(0) }
        val employees = io { fetchEmployees(0) }
        val courses = io { fetchCourses(0) }
        val units = io { fetchUnits(0) }
        val unitsPage = units.await()
        return SearchModel.fromSearches(students.await(), employees.await(), courses.await(), unitsPage).apply {
            this.units = unitsPage.items.orEmpty().map { Faculty.from(it, emptyList()) }.toMutableList()
            hasNextPageUnits = unitsPage.nextPage
        }
    }

    suspend fun fetchStudents(page: Int) = searchUsers(LocaleProvider.languageTag(), query, "current_students", 20, page * 20,
        listOf("id", "first_name", "last_name", "sex", "email", "student_number", "photo_urls[50x50]"))

    suspend fun fetchEmployees(page: Int) = searchUsers(LocaleProvider.languageTag(), query, "current_staff|current_teachers", 20,
        page * 20, listOf("id", "first_name", "last_name", "sex", "email", "titles", "photo_urls[50x50]",
            "employment_positions[position[id|name]|faculty[id|name]]"))

    suspend fun fetchCourses(page: Int) = searchCourses(LocaleProvider.languageTag(), query, "20", (page * 20).toString())

    suspend fun fetchUnits(page: Int) = searchUnits(LocaleProvider.languageTag(), query, 20, page * 20)

    /** Changes the current model in place and publishes it again. */
    fun updateModel(block: SearchModel.() -> Unit) {
        model.value?.let { updateModel(it.apply(block)) }
    }
}

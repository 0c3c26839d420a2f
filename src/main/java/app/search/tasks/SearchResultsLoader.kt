/*
 * Appends the next page of search results for the view model's active tab to its search model. The
 * tab decides which fetch runs. The fetched items are mapped to display objects and added to the
 * end of that tab's list inside updateModel, which also stores the page's next-page flag. The page
 * index comes from the list size read before the fetch.
 */
package app.search.tasks

import course.CourseMapper
import faculty.Faculty
import pl.edu.velvaro.mobilny.search.SearchFilter
import pl.edu.velvaro.mobilny.search.SearchViewModel
import users.CurrentUser

class SearchResultsLoader(private val viewModel: SearchViewModel) {
    // Each tab loads the next page, whose index follows from the number of items already shown (20 per page).
    suspend fun load() {
        // The all tab has no pages of its own and loads nothing.
        when (viewModel.tab) {
            SearchFilter.STUDENTS -> {
                // Integer division, so 40 students shown gives index 2. The !! requires the search
                // model to be set already.
                val pageIndex = viewModel.searchModel.value!!.students.size / 20
                val page = viewModel.fetchStudents(pageIndex)
                // Entries without a user, or whose user CurrentUser.from maps to null, are
                // dropped. A page with null items adds nothing.
                val users = page.items?.mapNotNull { it.user?.let { user -> CurrentUser.from(user) } } ?: emptyList()
                viewModel.updateModel {
                    // The copy gives students a new list object instead of mutating the old one.
                    val changedList = students.toMutableList()
                    changedList.addAll(users)
                    students = changedList
                    // Records whether the fetched page reports a next one for the tab it was fetched for.
                    setHasNextPage(SearchFilter.STUDENTS, page.nextPage)
                }
            }
            SearchFilter.EMPLOYEES -> {
                val pageIndex = viewModel.searchModel.value!!.employees.size / 20
                val page = viewModel.fetchEmployees(pageIndex)
                // Employees are mapped the same way as students.
                val users = page.items?.mapNotNull { it.user?.let { user -> CurrentUser.from(user) } } ?: emptyList()
                viewModel.updateModel {
                    val changedList = employees.toMutableList()
                    changedList.addAll(users)
                    employees = changedList
                    setHasNextPage(SearchFilter.EMPLOYEES, page.nextPage)
                }
            }
            SearchFilter.COURSES -> {
                val pageIndex = viewModel.searchModel.value!!.courses.size / 20
                val page = viewModel.fetchCourses(pageIndex)
                // Only the course data is passed, and the six remaining arguments are null.
                val courseList = page.items?.map { CourseMapper.from(it, null, null, null, null, null, null) } ?: emptyList()
                viewModel.updateModel {
                    val changedList = courses.toMutableList()
                    changedList.addAll(courseList)
                    courses = changedList
                    setHasNextPage(SearchFilter.COURSES, page.nextPage)
                }
            }
            SearchFilter.UNITS -> {
                val pageIndex = viewModel.searchModel.value!!.units.size / 20
                val page = viewModel.fetchUnits(pageIndex)
                // Each unit becomes a Faculty whose second argument is an empty list.
                val unitsList = page.items?.map { Faculty.from(it, emptyList()) } ?: emptyList()
                viewModel.updateModel {
                    val changedList = units.toMutableList()
                    changedList.addAll(unitsList)
                    units = changedList
                    setHasNextPage(SearchFilter.UNITS, page.nextPage)
                }
            }
            SearchFilter.ALL -> {}
        }
    }
}

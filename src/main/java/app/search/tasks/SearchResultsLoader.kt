package app.search.tasks

import course.CourseMapper
import faculty.Faculty
import pl.edu.velvaro.mobilny.search.SearchFilter
import pl.edu.velvaro.mobilny.search.SearchViewModel
import users.CurrentUser

class SearchResultsLoader(private val viewModel: SearchViewModel) {
    // Each tab loads the next page, whose index follows from the number of items already shown (20 per page).
    suspend fun load() {
        // Branches follow the tab ordinal. Ordinal 0 or any other value loads nothing.
        when (viewModel.tab.ordinal) {
            1 -> {
                // Integer division: 45 students shown gives 45 / 20 = 2, so page 2 is fetched.
                val byStudents = viewModel.searchModel.value!!.students.size / 20
                val paged1 = viewModel.fetchStudents(byStudents)
                // Entries without a user are dropped, and null items yield an empty list.
                val userList1 = paged1.items?.mapNotNull { it.user?.let { user -> CurrentUser.from(user) } } ?: emptyList()
                viewModel.updateModel {
                    // Appends to a copy and reassigns it rather than mutating the current list.
                    val changedList = students.toMutableList()
                    changedList.addAll(userList1)
                    students = changedList
                    // Records whether the fetched page reports a next one for the tab it was fetched for.
                    setHasNextPage(SearchFilter.STUDENTS, paged1.nextPage)
                }
            }
            2 -> {
                val byEmployees = viewModel.searchModel.value!!.employees.size / 20
                val paged2 = viewModel.fetchEmployees(byEmployees)
                val userList2 = paged2.items?.mapNotNull { it.user?.let { user -> CurrentUser.from(user) } } ?: emptyList()
                viewModel.updateModel {
                    val changedList = employees.toMutableList()
                    changedList.addAll(userList2)
                    employees = changedList
                    setHasNextPage(SearchFilter.EMPLOYEES, paged2.nextPage)
                }
            }
            3 -> {
                val byCourses = viewModel.searchModel.value!!.courses.size / 20
                val paged3 = viewModel.fetchCourses(byCourses)
                // Courses are mapped with every optional detail passed as null.
                val courseList = paged3.items?.map { CourseMapper.from(it, null, null, null, null, null, null) } ?: emptyList()
                viewModel.updateModel {
                    val changedList = courses.toMutableList()
                    changedList.addAll(courseList)
                    courses = changedList
                    setHasNextPage(SearchFilter.COURSES, paged3.nextPage)
                }
            }
            4 -> {
                val byUnits = viewModel.searchModel.value!!.units.size / 20
                val paged4 = viewModel.fetchUnits(byUnits)
                // Each unit is built with an empty sub-list.
                val unitsList = paged4.items?.map { Faculty.from(it, emptyList()) } ?: emptyList()
                viewModel.updateModel {
                    val changedList = units.toMutableList()
                    changedList.addAll(unitsList)
                    units = changedList
                    setHasNextPage(SearchFilter.UNITS, paged4.nextPage)
                }
            }
        }
    }
}

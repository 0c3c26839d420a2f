package pl.edu.velvaro.mobilny.search

/** The search screen's tabs, in their order: all categories, then one per category. */
enum class SearchFilter {
    ALL, STUDENTS, EMPLOYEES, COURSES, UNITS
}

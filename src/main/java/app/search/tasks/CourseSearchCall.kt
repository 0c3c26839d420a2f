/*
 * Fetches one page of courses matching the fragment's query in the current language.
 */
package app.search.tasks

import locale.LocaleProvider
import pl.edu.velvaro.mobilny.search.SelectFragment
import pl.edu.velvaro.mobilny.usosapi.searchCourses

class CourseSearchCall(private val fragment: SelectFragment, private val page: Int) {
    /**
     * Both numbers go as strings: page 2 passes "20" and "40".
     */
    suspend operator fun invoke() = searchCourses(
        LocaleProvider.languageTag(), fragment.query,
        20.toString(), (page * 20).toString()
    )
}

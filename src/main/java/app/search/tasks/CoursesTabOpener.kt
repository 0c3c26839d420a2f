/*
 * Selects the search screen's courses tab by clicking the selector item at that filter's ordinal.
 */
package app.search.tasks

import pl.edu.velvaro.mobilny.search.SearchFilter
import pl.edu.velvaro.mobilny.search.SearchFragment

class CoursesTabOpener(private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.selector.clickItem(SearchFilter.COURSES.ordinal)
    }
}

package app.search.tasks

import pl.edu.velvaro.mobilny.search.SearchFragment

/**
 * Runs when invoked as a function and selects tab index 2.
 */
class SearchTab2Loader(private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        val tabs = SearchFragment.tabsOf(fragment)
        tabs.selector.select(2)
    }
}

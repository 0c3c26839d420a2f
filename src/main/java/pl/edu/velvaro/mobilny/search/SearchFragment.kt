/*
 * Hosts the search screen: a ViewPager2 with one SearchTabFragment per SearchFilter, a selector of
 * tab titles, and a search text that reloads the shared SearchViewModel. The pager, the selector
 * and viewModel.tab are kept in step: a tap on the selector sets the pager's page, and each page
 * change writes the filter to the view model and moves the selector. The tabs observe the model
 * themselves, so bindModel does nothing.
 */
package pl.edu.velvaro.mobilny.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.FragmentSearchBinding
import pl.edu.velvaro.mobilny.base.UsosFragment
import search.SearchModel
import ui.adapters.PagerFragmentAdapter

/**
 * The search screen: the toolbar's search text is looked up among students, staff, courses and
 * units; the tabs (all, then one per category) page through the results.
 */
class SearchFragment : UsosFragment<SearchViewModel, SearchModel>(SearchViewModel::class) {
    override val titleRes: Int get() = R.string.fragment_search_title
    override val navItemId: Int get() = R.id.nav_search
    override val searchHintRes: Int get() = R.string.fragment_search_hint
    lateinit var binding: FragmentSearchBinding
        private set

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        val filters = SearchFilter.values()
        // Each page's fragment gets its tab as the filter's ordinal under TAB, and
        // SearchTabFragment maps it back through SearchFilter.values().
        binding.pager.adapter = PagerFragmentAdapter(this, filters.map { tab ->
            { SearchTabFragment().apply { arguments = bundleOf(SearchTabFragment.TAB to tab.ordinal) } }
        })
        // false skips the scroll animation when opening on the tab kept in the view model.
        binding.pager.setCurrentItem(viewModel.tab.ordinal, false)
        // TABS must list its titles in SearchFilter's order, because the selector's index is used
        // as the pager position.
        binding.selector.setItems(TABS.map { it to { index: Int, _: TextView -> binding.pager.currentItem = index } })
            .setSelectedIndex(viewModel.tab.ordinal)
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.tab = filters[position]
                binding.selector.setSelectedIndex(position)
            }
        })
        return binding.root
    }

    /** The tabs' pages show the model themselves. */
    override fun bindModel(model: SearchModel) {}

    /** A new search text searches anew. */
    override fun applySearch(query: String) {
        if (query == viewModel.query) return
        viewModel.query = query
        reload()
    }

    companion object {
        private val TABS = listOf(R.string.fragment_search_tab_all, R.string.fragment_search_tab_students,
            R.string.fragment_search_tab_employees, R.string.fragment_search_tab_courses, R.string.fragment_search_tab_units)
    }
}

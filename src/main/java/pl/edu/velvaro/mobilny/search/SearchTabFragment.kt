/*
 * Shows one search tab as a RecyclerView over the SearchModel that the parent SearchFragment's
 * view model publishes. Each new model rebuilds the adapter from items, which picks rows by this
 * tab's filter. When a child view that is a ProgressBar attaches, loadNextPage runs
 * SearchResultsLoader on the view model's scope. The parent's view model holds the query, the tab
 * shown and the loading flag, so only the shown tab loads and one page load runs at a time.
 */
package pl.edu.velvaro.mobilny.search

import adapters.GenericListItemSpace
import adapters.GenericListNoItems
import adapters.ListItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.items.ListItemCourse
import app.search.items.ListItemEmployee
import app.search.items.ListItemPlaceholder
import app.search.items.ListItemStudent
import app.search.items.ListItemUnit
import app.search.items.MoreInfoItem
import app.search.items.SearchAdapter
import app.search.tasks.SearchResultsLoader
import app.search.tasks.StudentsTabOpener
import app.search.tasks.EmployeesTabOpener
import app.search.tasks.CoursesTabOpener
import app.search.tasks.UnitsTabOpener
import kotlinx.coroutines.launch
import localization.localized
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.usosapi.ApiException
import search.SearchModel
import users.CurrentUser

/**
 * One tab of the search screen: on "all" the first results of each category under a title whose
 * "more" opens the category's tab; on a category's tab its results, and a spinner row that loads
 * the next page when it comes into view.
 */
class SearchTabFragment : Fragment() {
    private val search get() = requireParentFragment() as SearchFragment
    /**
     * The TAB argument is a SearchFilter ordinal, set by SearchFragment; an index out of range
     * throws.
     */
    private val tab get() = SearchFilter.values()[requireArguments().getInt(TAB)]
    lateinit var recyclerView: RecyclerView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }.also { recyclerView = it }

    /** Only the tab shown answers to the id searchResults (as the start command's `scroll=` step finds it). */
    override fun onResume() {
        super.onResume()
        recyclerView.id = R.id.searchResults
    }

    override fun onPause() {
        super.onPause()
        recyclerView.id = View.NO_ID
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed with the view's lifecycle, so the observer ends with the view; a null model
        // leaves the old adapter in place.
        search.viewModel.searchModel.observe(viewLifecycleOwner) { model ->
            // The list keeps its scroll position when a next page comes.
            val position = recyclerView.layoutManager!!.onSaveInstanceState()
            model?.let { recyclerView.adapter = SearchAdapter(items(it), search.navigationFragmentManager) }
            recyclerView.layoutManager!!.onRestoreInstanceState(position)
        }
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // This fires each time the spinner row is attached again, so loadNextPage must
                // guard against repeats.
                if (view is ProgressBar) loadNextPage()
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    private fun loadNextPage() {
        val viewModel = search.viewModel
        // Returns when another tab is shown or a page load is already running; both values live on
        // the shared view model.
        if (viewModel.tab != tab || viewModel.isLoadingPage) return
        viewModel.isLoadingPage = true
        viewModel.viewModelScope.launch {
            try {
                SearchResultsLoader(viewModel).load()
            } catch (e: ApiException) {
                // Only an ApiException is turned into the view model's error; other exceptions are
                // not caught here.
                viewModel.error.value = e
            } finally {
                // Clears the flag even after a failure, so the next attach of the spinner can try
                // again.
                viewModel.isLoadingPage = false
            }
        }
    }

    private fun items(model: SearchModel): List<ListItem> {
        val students = model.students.map { ListItemStudent(it) }
        val employees = model.employees.map(::employee)
        val courses = model.courses.map { ListItemCourse(it.id, it.name.localized(), termId = it.termId.orEmpty()) }
        val units = model.units.map { ListItemUnit(it.id.orEmpty(), it.name.localized(), it.postalAddress.orEmpty(), it.logoUrls?.photo50x50.orEmpty()) }
        // A ListItemPlaceholder is appended only while the category has another page, so the last
        // page shows no spinner.
        fun paged(rows: List<ListItem>, hasNextPage: Boolean) = if (hasNextPage) rows + ListItemPlaceholder() else rows
        val items = when (tab) {
            // Categories with no results are dropped; each of the others gives a MoreInfoItem
            // title, at most PREVIEW (3) rows and a spacer. Example: 5 students and 0 units give a
            // title, 3 students and a space, and no units block.
            SearchFilter.ALL -> listOf(
                Triple(R.string.fragment_search_tab_students, students, StudentsTabOpener(search)),
                Triple(R.string.fragment_search_tab_employees, employees, EmployeesTabOpener(search)),
                Triple(R.string.fragment_search_tab_courses, courses, CoursesTabOpener(search)),
                Triple(R.string.fragment_search_tab_units, units, UnitsTabOpener(search)),
            ).filter { it.second.isNotEmpty() }.flatMap { (title, rows, more) ->
                listOf(MoreInfoItem(getString(title), more)) + rows.take(PREVIEW) + GenericListItemSpace()
            }
            SearchFilter.STUDENTS -> paged(students, model.hasNextPageStudents)
            SearchFilter.EMPLOYEES -> paged(employees, model.hasNextPageEmployees)
            SearchFilter.COURSES -> paged(courses, model.hasNextPageCourses)
            SearchFilter.UNITS -> paged(units, model.hasNextPageUnits)
        }
        // With a blank query the empty list shows the hint; otherwise it shows the no-results
        // message.
        return items.ifEmpty {
            listOf(GenericListNoItems(getString(if (search.viewModel.query.isBlank()) R.string.fragment_search_hint else R.string.fragment_search_no_results)))
        }
    }

    /** An employee with the first of their positions and its unit. */
    private fun employee(user: CurrentUser): ListItemEmployee {
        // With no positions, job is null, so the unit id passed is empty and both flags (job !=
        // null, jobs.size > 1) are false.
        val jobs = user.user.employmentPositions.orEmpty()
        val job = jobs.firstOrNull()
        return ListItemEmployee(user, job?.faculty?.name.localized(), job?.faculty?.id.orEmpty(), job?.position?.name.localized(),
            job != null, jobs.size > 1, true)
    }

    companion object {
        const val TAB = "TAB"
        private const val PREVIEW = 3
    }
}

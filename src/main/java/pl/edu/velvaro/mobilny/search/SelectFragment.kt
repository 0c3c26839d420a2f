package pl.edu.velvaro.mobilny.search

import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.ThemeUtils
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.search.tasks.CourseSearchCall
import app.search.tasks.CustomUserGroupNameComparator
import app.search.tasks.CustomUserGroupsCall
import app.search.tasks.CustomUserGroupsFetcher
import app.search.tasks.ExamsSubgroupsFetcher
import app.search.tasks.AllSubgroupsFetcher
import app.search.tasks.AllSubgroupsRetriever
import app.search.tasks.UmailSubgroupsFetcher
import app.search.tasks.PrimaryGroupsByListFetcher
import app.search.tasks.PrimaryGroupsByListRetriever
import app.search.tasks.StaffSearchCall
import app.search.tasks.StudentSearchCall
import mail.MailSearchResults
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.courses.CoursesSearch
import pl.edu.velvaro.mobilny.entities.fac.UnitsSearch
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import pl.edu.velvaro.mobilny.entities.users.UsersSearch
import pl.edu.velvaro.mobilny.fragmentbase.FragmentBaseList
import pl.edu.velvaro.mobilny.usosapi.io
import search.SearchModel
import java.util.Locale

class SelectFragment : FragmentBaseList<SearchModel>(), ActionMode.Callback {
    // Once set, closing the action mode no longer triggers a back press
    private var actionModeClosed = false

    companion object {
        /**
         * Matches text ending in "Courses(...)" and captures the part inside, which may not
         * contain parentheses; for "Courses(abc)" the group is "abc".
         */
        private val courseRegex = Regex("Courses\\(([^()]*)\\)\$")
        val defaultSearchId: Int = 0

        private suspend fun fetchUserSummaries(
            fragment: SelectFragment,
            page: Int
        ): UsersSearch {
            // Photos are requested at 200x200 only.
            val fields = listOf(
                "id", "first_name", "last_name", "email",
                "sex", "photo_urls[200x200]"
            )
            return io(StudentSearchCall(fragment, page, fields)).await()
        }

        private suspend fun fetchUserDetails(
            fragment: SelectFragment,
            page: Int
        ): UsersSearch {
            val fields = listOf(
                "id", "first_name", "last_name", "email",
                "titles", "employment_positions", "photo_urls[200x200]"
            )
            return io(StaffSearchCall(fragment, page, fields)).await()
        }

        private suspend fun fetchCourseSearch(
            fragment: SelectFragment,
            page: Int
        ): CoursesSearch {
            return io(CourseSearchCall(fragment, page)).await()
        }

        private suspend fun fetchUserGroups(
            fragment: SelectFragment
        ): List<CustomUserGroup> {
            val groups = io(CustomUserGroupsCall()).await()
            return groups
        }

        private suspend fun loadSearchResults(fragment: SelectFragment): MailSearchResults? {
            val groups = io(CustomUserGroupsFetcher()).await()
            // Sorting before filtering keeps the filtered list in comparator order.
            val sorted = groups.sortedWith(CustomUserGroupNameComparator())
            val umailSubgroups = io(UmailSubgroupsFetcher()).await()
            // Each fetch needs the previous result, so these run one after another.
            val umailPrimaryGroups = io(PrimaryGroupsByListFetcher(umailSubgroups)).await()
            val umailAllSubgroups = io(AllSubgroupsRetriever(umailPrimaryGroups)).await()
            val examSubgroups = io(ExamsSubgroupsFetcher()).await()
            val examPrimaryGroups = io(PrimaryGroupsByListRetriever(examSubgroups)).await()
            val examAllSubgroups = io(AllSubgroupsFetcher(examPrimaryGroups)).await()
            val filtered =
                if (fragment.searchText.isNotEmpty())
                    // Case-insensitive match in the default locale, so "math" matches "Applied
                    // Mathematics"; every group needs a non-null name.
                    sorted.filter {
                        it.name!!.uppercase(Locale.getDefault())
                            .contains(fragment.searchText.uppercase(Locale.getDefault())) }
                else
                    sorted
            // The umail results must be non-null; the exam results are passed through unchecked.
            return if (filtered != null && umailSubgroups != null && umailPrimaryGroups != null && umailAllSubgroups != null) {
                MailSearchResults(
                    umailSubgroups, umailPrimaryGroups, umailAllSubgroups, filtered, emptyList(), null,
                    examAllSubgroups, examPrimaryGroups, examSubgroups
                )
            } else null
        }

        private fun updateLoadingState(fragment: SelectFragment) {
            // Swaps both refresh indicators for the progress bar, and does nothing unless all
            // three checks pass.
            if (!fragment.isRemoving && !fragment.isDetached && fragment.isAdded) {
                fragment.swipeRefreshLayout.isRefreshing = false
                fragment.swipeRefreshLayout.isEnabled = true
                fragment.noInternetInfo.isRefreshing = false
                fragment.noInternetInfo.isEnabled = true
                fragment.emptyView?.apply { visibility = View.GONE }
                fragment.noInternetInfo.visibility = View.GONE
                fragment.progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_search)
        // Resolves the platform ids of the SearchView's close button and text field; both views
        // must exist, because the non-null casts below throw otherwise.
        val imgId = searchView.context.resources.getIdentifier("android:id/search_close_btn", null, null)
        val edtId = searchView.context.resources.getIdentifier("android:id/search_src_text", null, null)
        val closeBtn = searchView.findViewById(imgId) as ImageView
        val edt = searchView.findViewById(edtId) as EditText
        item?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                context?.let { ctx ->
                        setToolbarColor(
                            ContextCompat.getColor(
                                ctx,
                                android.R.color.transparent
                            )
                        )
                }
                // Returning false suppresses the collapse, so only the toolbar colour is reset
                // here.
                return false
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                context?.let { ctx ->
                        setToolbarColor(
                            ThemeUtils.getThemeAttrColor(
                                ctx,
                                R.attr.colorPrimaryDark
                            )
                        )
                }
                (item.actionView as SearchView).isIconified = false
                (item.actionView as SearchView).setQuery(searchText, false)
                return true
            }
        })
        val listener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                applySearch(query)
                // The search text is applied before the loading state and the reload, so the
                // reload uses the new text.
                updateLoadingState(this@SelectFragment)
                reloadResults()
                searchView.onActionViewCollapsed()
                return true
            }
            override fun onQueryTextChange(query: String): Boolean {
                // Typing alone never searches; results reload only on submit or on clear.
                return false
            }
        }
        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The field, the stored search text and the query are all cleared, so no old text
                // reaches the reload.
                edt.setText("")
                applySearch("")
                searchView.setQuery("", false)
                updateLoadingState(this@SelectFragment)
                reloadResults()
                searchView.onActionViewCollapsed()
            }
        })
        searchView.setOnQueryTextListener(listener)
        searchView.isIconified = true
        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                searchView.onActionViewCollapsed()
                return true
            }
        })
    }

    override val titleRes: Int get() = TODO("Not yet implemented")

    override fun buildItems(model: SearchModel) = TODO(
        "this fragment is broken"
    )

    override val optionsMenuRes: Int get() = TODO("Not yet implemented")

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Keeps the confirm item visible as an action rather than in the overflow.
        menu.findItem(R.id.menu_confirm).setShowAsAction(
            MenuItem.SHOW_AS_ACTION_ALWAYS
        )
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Set before the rest of teardown so that the action mode being destroyed afterwards does
        // not press back.
        actionModeClosed = true

        (activity as AppCompatActivity?)?.run {
            supportActionBar?.show()
        }

        activity?.findViewById<DrawerLayout>(R.id.drawer_layout)?.apply {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    override val emptyMessageRes: Int get() = TODO("Not yet implemented")

    override fun getErrorResId(): Int = TODO("this fragment is broken")

    override fun onDestroyActionMode(mode: ActionMode) {
        // The flag is set before onBackPressed, so a destroy call re-entered from that back press
        // does not press back a second time.
        if (!actionModeClosed) {
            actionModeClosed = true
            activity?.onBackPressed()
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_confirm -> {
                // The confirm action has no handler here and always fails
                throw NullPointerException()
            }
            else -> false
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_cab_select, menu)
        // Reuses the options-menu setup so the search listeners also attach to the action-mode
        // menu; a missing search item is skipped by the null-safe call.
        onCreateOptionsMenu(menu, mode.menuInflater)
        return true
    }

    override suspend fun loadUsers(): SearchModel {
        // All three requests start before any await, so they run concurrently; each asks for page
        // 0.
        val fetchStudentsDeferred = io { fetchUserSummaries(this@SelectFragment, 0) }
        val fetchTeachersDeferred = io { fetchUserDetails(this@SelectFragment, 0) }
        val fetchCoursesDeferred = io { fetchCourseSearch(this@SelectFragment, 0) }
        io { fetchUserGroups(this@SelectFragment) }
        io { loadSearchResults(this@SelectFragment) }
        return SearchModel.defaultFactory.fromSearches(
            fetchStudentsDeferred.await(),
            fetchTeachersDeferred.await(),
            fetchCoursesDeferred.await(),
            UnitsSearch()
        )
    }

    @SuppressLint("StringFormatMatches")
    override fun createAdapter(elements: List<Any?>) = TODO(
        "this fragment is broken"
    )
}

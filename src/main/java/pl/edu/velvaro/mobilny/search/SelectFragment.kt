/*
 * Lets the user pick people, courses and mail groups across four tabs and returns the picks to the
 * screen that opened it. loadUsers starts five loads at once and combines them into a SearchModel.
 * buildItems turns the current tab's part of that model into rows keyed "kind:id" and records each
 * row's object in shown. The adapter's tap callback moves objects between shown and selected, and
 * confirming sends selected back. onViewCreated starts the action mode, whose creation inflates
 * the menu and wires the search view; ending it goes back unless onDestroyView has already set
 * actionModeClosed.
 */
package pl.edu.velvaro.mobilny.search

import adapters.GenericListItemContent
import adapters.ListItem
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.ThemeUtils
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import java.io.Serializable
import localization.localized
import mail.MailSearchResults
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.FragmentSelectBinding
import pl.edu.velvaro.mobilny.entities.courses.CoursesSearch
import pl.edu.velvaro.mobilny.entities.fac.UnitsSearch
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.entities.users.UsersSearch
import pl.edu.velvaro.mobilny.fragmentbase.FragmentBaseList
import pl.edu.velvaro.mobilny.usosapi.io
import search.SearchModel
import ui.adapters.UmailGroupAdapter
import java.util.Locale

/**
 * Picks students, staff, courses and mail groups (one tab each) in an action mode. Confirming hands the
 * picked objects (CurrentUser, CourseModel, CustomUserGroup, PrimaryGroup) back to the screen that
 * opened this one, as the fragment result [REQUEST_KEY] with the ArrayList [SELECTED], and goes back.
 */
class SelectFragment : FragmentBaseList<SearchModel>(), ActionMode.Callback {
    // Once set, closing the action mode no longer triggers a back press
    private var actionModeClosed = false
    /**
     * Set in createContentView. recyclerView reads it, so that getter throws if it is used before
     * the view is created.
     */
    private lateinit var binding: FragmentSelectBinding
    /**
     * Index into tabs; buildItems treats 0, 1 and 2 as students, staff and courses, and any other
     * value as groups. It lives on the fragment, so setSelectedIndex restores it when the view is
     * rebuilt.
     */
    private var tab = 0
    // The rows shown and the rows picked, by key (kind and id), so picks outlive reloads and tabs.
    private val shown = mutableMapOf<String, Serializable>()
    /**
     * Insertion-ordered, so the list handed back follows the order of picking; dropping a pick and
     * picking it again moves it to the end.
     */
    private val selected = linkedMapOf<String, Serializable>()

    companion object {
        const val REQUEST_KEY = "SelectFragment"
        const val SELECTED = "SELECTED"
        // Bundle key that carries a row's "kind:id" key from buildItems to the adapter's tap
        // callback.
        private const val KEY = "KEY"
        // Order must match the branches of buildItems.
        private val tabs = listOf(R.string.fragment_search_tab_students, R.string.fragment_search_tab_employees,
            R.string.fragment_search_tab_courses, R.string.fragment_search_tab_groups)

        private val courseRegex = Regex("Courses\\(([^()]*)\\)\$")
        val defaultSearchId: Int = 0

        private suspend fun fetchStudents(
            fragment: SelectFragment,
            page: Int
        ): UsersSearch {
            val fields = listOf(
                "id", "first_name", "last_name", "email",
                "sex", "photo_urls[200x200]"
            )
            // A blank query returns an empty result without a call, so a cleared search shows no
            // students. Otherwise the call runs through io and is awaited.
            return if (fragment.query.isBlank()) UsersSearch() else io { StudentSearchCall(fragment, page, fields)() }.await()
        }

        private suspend fun fetchStaff(
            fragment: SelectFragment,
            page: Int
        ): UsersSearch {
            val fields = listOf(
                "id", "first_name", "last_name", "email",
                "titles", "employment_positions", "photo_urls[200x200]"
            )
            // Same blank-query rule as fetchStudents, with staff fields.
            return if (fragment.query.isBlank()) UsersSearch() else io { StaffSearchCall(fragment, page, fields)() }.await()
        }

        private suspend fun fetchCourses(
            fragment: SelectFragment,
            page: Int
        ): CoursesSearch {
            // Courses follow the same blank-query rule.
            return if (fragment.query.isBlank()) CoursesSearch() else io { CourseSearchCall(fragment, page)() }.await()
        }

        private suspend fun fetchUserGroups(
            fragment: SelectFragment
        ): List<CustomUserGroup> {
            // Loaded whatever the query is.
            return io { CustomUserGroupsCall()() }.await()
        }

        private suspend fun loadSearchResults(fragment: SelectFragment): MailSearchResults? {
            // Two chains follow, for mailing and for exam groups: subgroups, then the primary
            // groups for them, then all their subgroups. Each step awaits the one before, so
            // within this function they run one after another.
            val groups = io { CustomUserGroupsFetcher() }.await()
            val sorted = groups.sortedWith(CustomUserGroupNameComparator())
            val umailSubgroups = io { UmailSubgroupsFetcher() }.await()
            val umailPrimaryGroups = io { PrimaryGroupsByListFetcher(umailSubgroups) }.await()
            val umailAllSubgroups = io { AllSubgroupsRetriever(umailPrimaryGroups) }.await()
            val examSubgroups = io { ExamsSubgroupsFetcher() }.await()
            val examPrimaryGroups = io { PrimaryGroupsByListRetriever(examSubgroups) }.await()
            val examAllSubgroups = io { AllSubgroupsFetcher(examPrimaryGroups) }.await()
            // Case-insensitive substring match in the default locale: searchText "mat" keeps a
            // group named "Matematyka". An empty searchText keeps every group.
            val filtered =
                if (fragment.searchText.isNotEmpty())
                    sorted.filter {
                        it.name!!.uppercase(Locale.getDefault())
                            .contains(fragment.searchText.uppercase(Locale.getDefault())) }
                else
                    sorted
            // If any of the mailing lists checked here is null, the result is null, and buildItems
            // then shows no group rows. The exam lists are not part of this check.
            return if (filtered != null && umailSubgroups != null && umailPrimaryGroups != null && umailAllSubgroups != null) {
                MailSearchResults(
                    umailSubgroups, umailPrimaryGroups, umailAllSubgroups, filtered, emptyList(), null,
                    examAllSubgroups, examPrimaryGroups, examSubgroups
                )
            } else null
        }

        private fun updateLoadingState(fragment: SelectFragment) {
            // Views are touched only while the fragment is attached and not being removed.
            if (!fragment.isRemoving && !fragment.isDetached && fragment.isAdded) {
                fragment.swipeRefreshLayout.isRefreshing = false
                fragment.swipeRefreshLayout.isEnabled = true
                fragment.noInternetInfo.isRefreshing = false
                fragment.noInternetInfo.isEnabled = true
                fragment.emptyView?.apply { visibility = View.GONE }
                fragment.noInternetInfo.visibility = View.GONE
                // Refresh spinners are reset, the empty and offline views are hidden, and the
                // progress bar is shown while the reload runs.
                fragment.progressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called from onCreateActionMode with the action mode's menu, because options menus are
     * switched off in onCreate.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.action_search)
        // Looks up the platform SearchView's close button and text field by resource name; the
        // non-null casts below require both to exist.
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
                // The toolbar colour is reset and the collapse goes ahead.
                return true
            }

            // Tints the toolbar, opens the field and fills in the last applied search without
            // submitting it, so the query can be edited.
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
            // Order matters: the query is stored, the loading state is shown, the reload starts,
            // then the search view collapses.
            override fun onQueryTextSubmit(query: String): Boolean {
                applySearch(query)
                updateLoadingState(this@SelectFragment)
                reloadResults()
                searchView.onActionViewCollapsed()
                return true
            }
            override fun onQueryTextChange(query: String): Boolean {
                // Typing triggers nothing; only submitting reloads.
                return false
            }
        }
        // Clears the field, the stored search and the view's query, then reloads. With a blank
        // query the students, staff and courses come back empty and the groups come back
        // unfiltered.
        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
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
        // Returning true consumes the close, and the collapse is done here instead.
        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                searchView.onActionViewCollapsed()
                return true
            }
        })
    }

    override val titleRes: Int get() = R.string.fragment_select_title

    override val recyclerView: RecyclerView get() = binding.recyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSelectBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Switching tabs only redraws from cached data with no new load; buildItems then reads the
        // new tab.
        binding.selector.setItems(tabs.map { it to { index: Int, _: TextView ->
            tab = index
            showCachedData()
        } }).setSelectedIndex(tab)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action mode holds the screen's menu (search and confirm), not the hidden toolbar.
        setHasOptionsMenu(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The action mode stands in for the action bar, and the drawer stays shut, until it ends.
        actionModeClosed = false
        (activity as AppCompatActivity?)?.run {
            supportActionBar?.hide()
            startSupportActionMode(this@SelectFragment)
        }
        activity?.findViewById<DrawerLayout>(R.id.drawer_layout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /** The rows of the current tab: students, staff, courses, or custom groups then mailing and exam groups. */
    override fun buildItems(model: SearchModel): List<Any?> {
        val rows = mutableListOf<GenericListItemContent>()
        // Cleared on each build, so only the current tab's rows can be newly picked; selected is
        // left untouched.
        shown.clear()
        // The key goes into both the row's id and its arguments. A repeated key keeps the last
        // object in shown but still adds a second row.
        fun add(key: String, title: String, description: String?, item: Serializable) {
            shown[key] = item
            rows += GenericListItemContent(title, description.orEmpty(), arguments = bundleOf(KEY to key), id = key)
        }
        // Each top group is followed by its subgroups, looked up by id in byId and described by
        // the parent's name.
        fun addTree(top: List<PrimaryGroup>, byId: Map<String, PrimaryGroup>) = top.forEach { group ->
            add("group:${group.id}", group.name.localized(), null, group)
            byId[group.id]?.subgroups?.forEach { add("group:${it.id}", it.name.localized(), group.name.localized(), it) }
        }
        when (tab) {
            // Students and staff share the "user:" prefix, so a person picked in one tab shows as
            // picked in the other if the id matches.
            0 -> model.students.forEach { add("user:${it.id}", it.fullName(), it.email, it) }
            1 -> model.employees.forEach { add("user:${it.id}", it.fullName(), it.email, it) }
            // The course id is used as the description.
            2 -> model.courses.forEach { add("course:${it.id}", it.name.localized(), it.id, it) }
            else -> model.umailModel?.run {
                // Custom groups come first, then the mailing tree, then the exam tree.
                customGroups.forEach { add("custom:${it.id}", it.name, null, it) }
                addTree(umailSubgroups, umailPrimaryGroups)
                addTree(examSubgroups, examPrimaryGroups)
            }
        }
        return rows
    }

    /**
     * 0 means the base class supplies no menu; the action mode carries it.
     */
    override val optionsMenuRes: Int get() = 0

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Keeps the confirm button in the bar instead of the overflow.
        menu.findItem(R.id.menu_confirm).setShowAsAction(
            MenuItem.SHOW_AS_ACTION_ALWAYS
        )
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Set first, so a later onDestroyActionMode does not press back again while the screen is
        // already closing.
        actionModeClosed = true

        (activity as AppCompatActivity?)?.run {
            supportActionBar?.show()
        }

        activity?.findViewById<DrawerLayout>(R.id.drawer_layout)?.apply {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    override val emptyMessageRes: Int get() = R.string.fragment_search_no_results

    override fun getErrorResId(): Int = R.string.message_response_error

    override fun onDestroyActionMode(mode: ActionMode) {
        // The flag makes back happen at most once, whether the mode ends by confirming or by the
        // user closing it.
        if (!actionModeClosed) {
            actionModeClosed = true
            activity?.onBackPressed()
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_confirm -> {
                // Hands the picks back; ending the action mode then goes back to the opener.
                setFragmentResult(REQUEST_KEY, bundleOf(SELECTED to ArrayList(selected.values)))
                mode.finish()
                true
            }
            else -> false
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Inflation comes first because onCreateOptionsMenu looks up action_search in this menu.
        mode.menuInflater.inflate(R.menu.menu_cab_select, menu)
        onCreateOptionsMenu(menu, mode.menuInflater)
        return true
    }

    override suspend fun loadUsers(): SearchModel {
        // All five loads start before any await, so they run concurrently; if one fails, its await
        // rethrows the error.
        val fetchStudentsDeferred = io { fetchStudents(this@SelectFragment, 0) }
        val fetchTeachersDeferred = io { fetchStaff(this@SelectFragment, 0) }
        val fetchCoursesDeferred = io { fetchCourses(this@SelectFragment, 0) }
        val groupsDeferred = io { fetchUserGroups(this@SelectFragment) }
        val mailDeferred = io { loadSearchResults(this@SelectFragment) }
        // Units get an empty search because this screen has no units tab.
        return SearchModel.fromSearches(
            fetchStudentsDeferred.await(),
            fetchTeachersDeferred.await(),
            fetchCoursesDeferred.await(),
            UnitsSearch()
        ).apply {
            groups = groupsDeferred.await().toMutableList()
            // Can be null, and buildItems then shows only the group tab's empty state.
            umailModel = mailDeferred.await()
        }
    }

    /** The query went to the server, and filtered the custom groups, in [loadUsers]: the rows stand as loaded. */
    override fun filterItems(items: List<Any?>, query: String): List<Any?> = items

    /** A tap picks a row or drops the pick; picked rows show in the accent colour. */
    @SuppressLint("StringFormatMatches")
    override fun createAdapter(elements: List<Any?>): RecyclerView.Adapter<*> {
        val rows = elements.filterIsInstance<ListItem>()
        // Recomputed from selected, so picks from earlier loads or other tabs show as marked.
        val picked = rows.filterIsInstance<GenericListItemContent>().filter { it.id in selected }.toMutableList()
        return UmailGroupAdapter(requireContext(), false, false, true, rows, picked) { arguments ->
            val key = arguments.getString(KEY)!!
            // remove returns null when the key was not picked, and the object is then taken from
            // shown. A second tap drops the pick, and a key missing from shown does nothing.
            if (selected.remove(key) == null) shown[key]?.let { selected[key] = it }
        }
    }
}

package pl.edu.velvaro.mobilny.search

import adapters.GenericListItemContent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Faculty
import app.search.items.ListItemCourse
import app.search.items.SearchAdapter
import app.ui.util.ViewUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.course.CourseFragment
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.search.views.UnitView
import pl.edu.velvaro.mobilny.units.UnitFragment
import pl.edu.velvaro.mobilny.userdisplay.UserDisplayFragment
import pl.edu.velvaro.mobilny.usosapi.startStandIn
import search.SearchModel
import stub.StubServer
import ui.adapters.UmailGroupAdapter
import ui.adapters.UnitListAdapter
import units.UnitModel
import users.CurrentUser

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var stub: StubServer
    private lateinit var activity: MainActivity
    /**
     * This is a getter, so it is read anew on each use and follows navigation; it is null while
     * the container holds no fragment.
     */
    private val screen get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Before
    fun start() {
        stub = startStandIn()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = stub.stop()

    /** Runs the main looper until [value] gives non-null (API answers come on other threads), for up to about 20 s. */
    private fun <T> waitFor(value: () -> T?): T {
        // 1000 rounds with a 20 ms sleep each give the 20 s limit. The `return it` is a non-local
        // return from waitFor out of the inline repeat lambda.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            // runCatching turns an exception thrown by value into "not ready yet", so a failed
            // cast, a `single` with no match or an unset lateinit just causes another round.
            runCatching(value).getOrNull()?.let { return it }
            Thread.sleep(20)
        }
        error("timed out")
    }

    /**
     * The traversal is depth-first in child order, so the list matches the on-screen order.
     * isShown also checks ancestors, so a hidden subtree adds nothing. EditTexts are skipped so
     * that typed queries never appear, and empty labels are dropped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView && view !is EditText -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the view showing [text] (or its nearest clickable parent) once it is shown. */
    private fun click(text: String) = waitFor {
        // The text must match exactly. generateSequence starts at the matching view itself and
        // walks up through its parents, and the view itself is clicked if none of them is
        // clickable.
        find(activity.window.decorView) { it is TextView && it.text.toString() == text }
            ?.let { view -> generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view }
    }.performClick()

    /**
     * This is a pre-order search that returns the first match. Views that are not shown are never
     * passed to match, and their children are not searched.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        !view.isShown -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    private fun search(query: String): SearchFragment {
        // The navigation item is fired as if picked from the menu. The next line waits for the
        // container to hold a SearchFragment before the query is applied.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_search, 0)
        return waitFor { screen as? SearchFragment }.also { it.applySearch(query) }
    }

    /** The list of the tab shown. */
    private fun results(search: SearchFragment) = waitFor {
        // `single` throws while no tab is resumed or while more than one is, for example during a
        // tab switch, and waitFor treats that as not ready.
        search.childFragmentManager.fragments.filterIsInstance<SearchTabFragment>().single { it.isResumed }.recyclerView
    }

    @Test
    fun aQueryFindsTheSeededPersonAndMoreOpensTheirTab() {
        val search = search("Kowalska")
        // The wait ends only when the seeded name is shown, so the exact-list assertion below
        // compares complete results.
        waitFor { texts(results(search)).takeIf { "Anna Kowalska" in it } }
        // Expected order: the section header, its More button, the initials avatar, the name and
        // the description line.
        assertEquals(listOf("Students", "More", "AK", "Anna Kowalska", "student, no. s100001"), texts(results(search)))
        click("More")
        assertEquals(SearchFilter.STUDENTS, search.viewModel.tab)
        // After More, only the students tab is left, so its header and the More button disappear
        // and only the person's row stays.
        assertEquals(listOf("AK", "Anna Kowalska", "student, no. s100001"), waitFor { texts(results(search)).takeIf { "More" !in it } })
    }

    @Test
    fun theNextPageLoadsWhenTheListReachesItsEnd() {
        val search = search("seminar")
        search.binding.selector.clickItem(SearchFilter.COURSES.ordinal)
        // The course list must first reach 21 rows before the scroll to its last position, index
        // 20, is made.
        val list = waitFor { results(search).takeIf { it.adapter?.itemCount == 21 } }
        list.scrollToPosition(20)
        // The wait asks for exactly 21 values that are all ListItemCourse. The next line then
        // checks that the last one is the 21st seminar, which shows that the next page has
        // arrived.
        val courses = waitFor { (list.adapter as SearchAdapter).values.takeIf { it.size == 21 && it.all { it is ListItemCourse } } }
        assertEquals("Diploma seminar 21", (courses.last() as ListItemCourse).name)
    }

    @Test
    fun resultsOpenTheProfileTheUnitAndTheCourse() {
        search("Lewandowski")
        click("Jan Lewandowski")
        // getOrNull(3) yields null until at least four texts are shown, so waitFor keeps polling
        // instead of failing on a half-built profile.
        assertEquals("jan.lewandowski@example.edu", waitFor { (screen as? UserDisplayFragment)?.let { texts(it.requireView()).getOrNull(3) } })
        // Going back returns to the search results, where the unit link shown with the person is
        // clicked next.
        activity.onBackPressed()
        click("Faculty of Computer Science")
        assertEquals("ul. Przykładowa 1, 00-001 Miasto", waitFor { (screen as? UnitFragment)?.let { texts(it.requireView()).getOrNull(1) } })
        search("Programming")
        click("Programming 1")
        // takeIf on size 4 waits until exactly the course's name, code, term and section header
        // are shown.
        assertEquals(listOf("Programming 1", "WI-PRG1", "Winter semester 2026/27", "Meetings"),
            waitFor { (screen as? CourseFragment)?.let { texts(it.requireView()).takeIf { it.size == 4 } } })
    }

    @Test
    fun selectHandsThePickedItemsBack() {
        var picked: List<*>? = null
        val fm = activity.supportFragmentManager
        // The listener is tied to the activity's lifecycle and stores the serializable list that
        // SelectFragment hands back under SELECTED.
        fm.setFragmentResultListener(SelectFragment.REQUEST_KEY, activity) { _, result -> picked = result.getSerializable(SelectFragment.SELECTED) as List<*> }
        // UnitFragment is opened first, so it is the screen left behind once the select screen
        // closes after Confirm (checked at the end).
        ViewUtils.openFragment(UnitFragment().apply { arguments = bundleOf("UNIT_ID" to "WI") }, fm)
        val select = SelectFragment()
        ViewUtils.openFragment(select, fm)
        click("Groups")
        waitFor { texts(select.recyclerView).takeIf { "Mailing groups" !in it && "Students of the Faculty of Computer Science" in it } }
        // The cast to SearchView? inside waitFor yields null until a SearchView is shown.
        val query = waitFor { find(activity.window.decorView) { it is SearchView } as SearchView? }
        query.setQuery("Programowanie", true)
        waitFor { texts(select.recyclerView).takeIf { "Students of the Faculty of Computer Science" in it } }
        click("Courses")
        waitFor { texts(select.recyclerView).takeIf { "Programming 1" in it } }
        query.setQuery("Kow", true)
        click("Students")
        click("Anna Kowalska")
        assertTrue(select.recyclerView.adapter is UmailGroupAdapter)
        click("Confirm")
        // waitFor on picked returns only after the result listener has run. Each picked item is a
        // CurrentUser, and only the seeded student's id comes back.
        assertEquals(listOf("100"), waitFor { picked }.map { (it as CurrentUser).id })
        // The `::class` is the runtime class of the fragment that waitFor returned.
        assertEquals(UnitFragment::class, waitFor { screen as? UnitFragment }::class)
    }

    @Test
    fun modelsEqualByTheirFirstResultsAndGroupsHashAlike() {
        // Per these assertions, a model holding only units equals an empty model and has the same
        // hash, but a model holding a group does not equal an empty one.
        val group = CustomUserGroup(ApiField("1"), ApiField("A"))
        val units = SearchModel(units = mutableListOf(Faculty("WI", null)))
        assertEquals(SearchModel(), units)
        assertEquals(SearchModel().hashCode(), units.hashCode())
        assertNotEquals(SearchModel(), SearchModel(groups = mutableListOf(group)))
    }

    @Test
    fun unitPickerShowsTheAddressAndTheSelectionAndHandsOnTheRow() {
        var clicked: String? = null
        // The bundle keys are the ones UnitListAdapter reads for a row. IS_SELECTED true should
        // colour the card blueAccent, and ID is what the click hands on.
        val args = bundleOf("UNIT" to UnitModel("Wydział", LangDict(en = "Town"), "00-001", "Street 1"), "IS_SELECTED" to true, "ID" to "WI")
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The activity's content is replaced by a bare RecyclerView so the adapter can be tested
        // without the rest of the app.
        activity.setContentView(list)
        // The click callback receives the row's argument bundle, and the test keeps only its ID.
        list.adapter = UnitListAdapter(listOf(GenericListItemContent("Wydział", arguments = args)), activity) { clicked = it.getString("ID") }
        // Rows exist only after layout, which waitFor gets by idling the looper.
        val row = waitFor { list.getChildAt(0) as? UnitView }
        // The address line is built from the model's street, then its postal code, then the
        // English town name, joined with ", ".
        assertEquals(listOf("Wydział", "Street 1, 00-001, Town"), texts(row))
        assertEquals(activity.getColor(R.color.blueAccent), row.findViewById<CardView>(R.id.cardViewUnit).cardBackgroundColor.defaultColor)
        row.performClick()
        assertEquals("WI", clicked)
    }
}

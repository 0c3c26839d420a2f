/*
 * Drives MainActivity's class-group and custom-group screens under Robolectric, against a stub
 * server started for each test and stopped after it. Helpers walk the window's view tree and keep
 * only shown views, so checks see what a user would, in layout order. Each lookup goes through
 * waitFor, which runs pending main-looper work and polls until the API answers reach the views.
 * Effects on the server are read back with the usosapi calls under runBlocking.
 */
package pl.edu.velvaro.mobilny.GroupsModule

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.usosapi.getCustomGroup
import pl.edu.velvaro.mobilny.usosapi.getCustomUserGroups
import pl.edu.velvaro.mobilny.usosapi.settings
import pl.edu.velvaro.mobilny.usosapi.startStandIn
import stub.StubServer

/** The groups screens through the drawer, signed in as lecturer 200 (owner of custom groups 1 and 2). */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    private lateinit var stub: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        stub = startStandIn("200")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = stub.stop()

    /**
     * Idles the paused main looper each round so posted work, such as API results, reaches the
     * views. Polls every 20 ms for up to 10 s, and on timeout fails with the shown texts listed.
     */
    private fun <T : Any> waitFor(what: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out; shown: ${texts()}" }
            Thread.sleep(20)
        }
    }

    /**
     * Pre-order walk, parent before children, so texts() follows screen order and the order
     * assertions below hold.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    private fun shown() = all(activity.window.decorView).filter { it.isShown }
    private fun texts() = shown().filterIsInstance<TextView>().map { it.text.toString() }
    private fun waitText(text: String) = waitFor { shown().firstOrNull { it is TextView && it.text.toString() == text } }
    /**
     * Climbs from the matched label to its nearest clickable ancestor, because the row takes the
     * tap rather than its text.
     */
    private fun click(text: String) = waitText(text).let { var v = it; while (!v.isClickable) v = v.parent as View; v.performClick() }
    private fun clickId(id: Int) = waitFor { shown().firstOrNull { it.id == id } }.performClick()
    /**
     * Triggers the drawer item's action, opening its screen as a tap would.
     */
    private fun open(navId: Int) = activity.binding.navView.menu.performIdentifierAction(navId, 0)
    /**
     * Waits until the latest dialog is showing, then presses the given DialogInterface button on
     * it.
     */
    private fun answer(button: Int) =
        waitFor { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing } }.getButton(button).performClick()
    private fun name() = activity.findViewById<TextInputLayout>(R.id.groupName)

    @Test
    fun classGroupsByTermFlatOrByCourseAsTheSettingSays() {
        open(R.id.nav_groups)
        waitText("WI-PRG1, group 2, Laboratory")
        // Flat mode shows each group as one row (course code, group number, class type) under its
        // course name.
        assertTrue(texts().containsAll(listOf("Programming 1", "WI-PRG1, group 1, Lecture", "WI-BD, group 1, Lecture")))

        // commit() writes synchronously, so the setting is stored before the screen is reopened
        // and rebuilt.
        settings().edit().putBoolean("aggregate_groups_by_course", true).commit()
        open(R.id.nav_groups)
        waitText("Laboratory")
        // Grouped mode shows the course name and then a class-type section; dropWhile cuts the
        // drawer texts above the first course.
        assertEquals(listOf("Programming 1", "Lecture", "Programming 1", "Laboratory", "Databases", "Lecture"),
            texts().dropWhile { it != "Programming 1" })
        // The second arrow in tree order expands its section, adding rows of course code and group
        // number.
        waitFor { shown().filter { it.id == R.id.img_arrow }.getOrNull(1) }.performClick()
        waitText("group 2")
        assertEquals(listOf("WI-PRG1", "group 1", "WI-PRG1", "group 2"), texts().dropWhile { it != "Laboratory" }.drop(1).take(4))
    }

    /**
     * Waits until the fragment container holds the groups list.
     */
    private fun groups() = waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? GroupsListFragment }

    @Test
    fun theSearchKeepsTheMatchingGroups() {
        open(R.id.nav_groups)
        waitText("WI-BD, group 1, Lecture")
        // The match ignores case: "lecture" keeps the two Lecture rows, and waitFor retries until
        // the Laboratory row is gone.
        groups().applySearch("lecture")
        assertEquals(listOf("WI-PRG1, group 1, Lecture", "WI-BD, group 1, Lecture"),
            waitFor { texts().filter { it.endsWith("Lecture") || it.endsWith("Laboratory") }.takeIf { "WI-PRG1, group 2, Laboratory" !in it } })
        // An empty query brings every group back.
        groups().applySearch("")
        waitText("WI-PRG1, group 2, Laboratory")
    }

    @Test
    fun anApiErrorShowsTheNoInternetViewUntilAModelComesThenOnlyTheMessage() {
        // While maintenance is set the stub answers with an API error; with no list loaded yet,
        // the no-internet view shows.
        stub.maintenance = true
        open(R.id.nav_groups)
        waitFor { groups().noInternetInfo.takeIf { it.isShown } }
        stub.maintenance = false
        groups().reload()
        waitText("WI-BD, group 1, Lecture")
        // Once a model has loaded, a later error only shows its message and leaves the list
        // visible.
        stub.maintenance = true
        groups().reload()
        waitText("The service has a technical break. Try again later.")
        assertFalse(groups().noInternetInfo.isShown)
        assertTrue(groups().recyclerView.isShown)
    }

    @Test
    fun opensTheGroupWithItsPeople() {
        open(R.id.nav_groups)
        click("WI-PRG1, group 2, Laboratory")
        waitText("Ewa Zielińska")
        // First the course and a line with group, class type and term; then for each person the
        // initials, full name and role line, and a student's line adds the student number.
        assertEquals(listOf("Programming 1", "WI-PRG1, Laboratory, group 2, 2026Z", "JL", "Jan Lewandowski", "lecturer", "EZ",
            "Ewa Zielińska", "student, no. s100003"), texts().dropWhile { it != "Programming 1" })
    }

    @Test
    fun listsCustomGroupsAndDeletesOneAfterConfirming() {
        open(R.id.nav_groups_user)
        waitText("Zespół projektowy A")
        // dropWhile skips the drawer texts; each custom group row carries its own Edit and Delete.
        assertEquals(listOf("Wszyscy moi studenci", "Edit", "Delete", "Zespół projektowy A", "Edit", "Delete"),
            texts().dropWhile { it != "Wszyscy moi studenci" }.take(6))
        // clickId takes the first Delete button in tree order. Cancelling must leave the group in
        // place for a second, confirmed attempt.
        clickId(R.id.btnDeleteUserGroup)
        answer(DialogInterface.BUTTON_NEGATIVE)
        clickId(R.id.btnDeleteUserGroup)
        answer(DialogInterface.BUTTON_POSITIVE)
        waitText("The group was deleted")
        waitFor { texts().takeIf { "Wszyscy moi studenci" !in it } }
        // Only group 1 is left on the server.
        assertEquals(listOf("1"), runBlocking { getCustomUserGroups() }.map { it.id })
    }

    @Test
    fun createsAGroupWithTheMembersChosenAndChecksItsName() {
        open(R.id.nav_groups_user)
        clickId(R.id.btnAddUserGroup)
        val save = { clickId(R.id.menu_save) }
        waitFor { name() }
        // Saving with an empty name is refused with an error on the name field.
        save()
        assertEquals("Enter the group's name", name().error)
        name().editText!!.setText("Zespół projektowy A")
        // setQuery with submit set to true runs the member search.
        waitFor { shown().filterIsInstance<SearchView>().firstOrNull() }.setQuery("Kowal", true)
        click("Anna Kowalska")
        waitText("Members (tap to remove)")
        save()
        // The name must differ from the user's existing groups.
        assertEquals("You already have a group of this name", name().error)
        name().editText!!.setText("Seminar")
        save()
        // A successful save returns to the list, where the new row appears.
        waitFor { shown().firstOrNull { it.id == R.id.textViewGroupName && (it as TextView).text.toString() == "Seminar" } }
        val created = runBlocking { getCustomUserGroups().first { it.name == "Seminar" }.let { getCustomGroup(it.id) } }
        // Anna Kowalska, the only member chosen, is user 100.
        assertEquals(listOf("100"), created.users.map { it.id })
    }

    @Test
    fun editingKeepsTheGroupsOwnMembers() {
        open(R.id.nav_groups_user)
        waitText("Zespół projektowy A")
        // The second Edit button belongs to Zespół projektowy A, group 1.
        waitFor { shown().filter { it.id == R.id.btnEditUserGroup }.getOrNull(1) }.performClick()
        // In the editor, tapping a member removes them.
        click("Piotr Nowak")
        clickId(R.id.menu_save)
        waitText("The group was saved")
        val group = runBlocking { getCustomGroup("1") }
        assertEquals(listOf("100"), group.users.map { it.id })
        // Saving must keep the group's email addresses and primary groups as they were.
        assertEquals(listOf("gosc@example.org") to listOf(".Umail(WI)"), group.emails to group.primaryGroups.map { it.id })
        // The editor has closed after saving.
        assertFalse(shown().any { it.id == R.id.menu_save })
    }
}

/*
 * Runs the lecturer's staff-meeting screens of MainActivity under Robolectric, against a fresh
 * stub server, opening them from the drawer before each test. Helpers search every visible window,
 * dialogs included. Each action is followed by settle() so the main looper and API replies catch
 * up, and waitFor repeats settle() until a condition holds. Tests click through meetings, their
 * dates and participant lists. They then check the shown texts, the intent the app started, or the
 * records in stub.world that the app's calls change.
 */
package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.meetings.participants.GroupListAdapter
import app.meetings.participants.fromBuilder
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.groups.Group
import pl.edu.velvaro.mobilny.usosapi.settings
import pl.edu.velvaro.mobilny.usosapi.settle
import pl.edu.velvaro.mobilny.usosapi.startStandIn
import stub.StubServer

/** The staff meeting screens, signed in as lecturer 200 on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class StaffMeetingsTest {
    private lateinit var stub: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        stub = startStandIn("200")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_employee_registrations, 0)
        settle()
    }

    @After
    fun stop() = stub.stop()

    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Takes the root view of every window, later windows first so a dialog's views come before the
     * screen under it, then walks each tree and keeps the shown views.
     */
    private fun shown(): List<View> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.mapNotNull { g.getRootView(it) } }
        .filter { it.isShown }.reversed().flatMap(::all).filter { it.isShown }

    private fun texts() = shown().filterIsInstance<TextView>().map { it.text.toString() }

    /** Waits (for the API calls) until [get] gives a value. */
    private fun <T : Any> waitFor(get: () -> T?): T {
        // Each round runs settle() instead of sleeping, so waiting also moves the app on; gives up
        // after 8 s with the shown texts listed.
        val end = System.currentTimeMillis() + 8000
        while (true) {
            get()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out; shown: ${texts()}" }
            settle()
        }
    }

    /**
     * Passes once all the given texts are shown at the same time.
     */
    private fun shows(vararg text: String) = waitFor { texts().containsAll(text.toList()).takeIf { it } }

    /**
     * Leaves out edit fields so a typed value never matches a label.
     */
    private fun view(text: String) = waitFor { shown().firstOrNull { it is TextView && it !is EditText && it.text.toString() == text } }

    /**
     * Unchecked cast: the caller names the view type it expects.
     */
    private fun <T : View> view(id: Int) = waitFor { shown().firstOrNull { it.id == id } } as T

    private fun <T : View> views(id: Int) = shown().filter { it.id == id }.map { it as T }

    /**
     * Taps the nearest clickable ancestor, since list rows take the click rather than their label;
     * settle() lets the navigation or request that follows finish.
     */
    private fun click(v: View) {
        var c = v
        while (!c.isClickable && c.parent is View) c = c.parent as View
        c.performClick()
        settle()
    }

    private fun click(text: String) = click(view(text))

    /** The row (of its list) showing [text]. */
    private fun row(text: String): View = generateSequence(view(text)) { it.parent as? View }.first { it.parent is RecyclerView }

    /**
     * Opens the meeting, then the participant list of its first date.
     */
    private fun participantsOf(meeting: String) {
        click(meeting)
        click(views<View>(R.id.container).first())
    }

    private fun type(id: Int, text: String) {
        // A TextInputLayout is filled through its inner edit text; any other id must name a
        // TextView.
        view<View>(id).let { (it as? TextInputLayout)?.editText ?: it as TextView }.setText(text)
        settle()
    }

    /**
     * The stub's stored record for a participant, which the app's API calls change.
     */
    private fun participant(id: String) = stub.world.find("participants", id)!!

    /**
     * Takes the next activity the app asked to start, or null if there is none.
     */
    private fun nextIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun myMeetingsUpcomingOrAll() {
        // At first only upcoming meetings show; Exam review appears only under All.
        shows("Office hours", "Project defence")
        assertFalse("Exam review" in texts())
        click("All")
        assertTrue(view<View>(R.id.allMeetingsFilter).isSelected)
        // Scrolls so the third row gets laid out, because shown() only sees visible views.
        view<RecyclerView>(R.id.recyclerView).scrollToPosition(2)
        settle()
        shows("Exam review")
    }

    @Test
    fun datesRefreshAndOpenTheirParticipants() {
        click("Office hours")
        // The first ten characters of each label are its date.
        assertEquals(listOf("2026-12-09", "2026-12-17", "2026-12-18", "2027-01-12"), views<TextView>(R.id.textViewDate).map { it.text.take(10) })
        shows("Location not specified")
        // After a date is removed in the stub, Refresh must reload the list down to three dates.
        stub.world.tab("dates").removeIf { it["id"] == "14" }
        click("Refresh")
        waitFor { views<View>(R.id.container).takeIf { it.size == 3 } }
        // The third date lists its participants and its room.
        click(views<View>(R.id.container)[2])
        shows("Zielińska Ewa", "Gość Tomasz", "Building A, room 101")
    }

    @Test
    fun pickedDatesGoToTheCalendar() {
        // Granting calendar access beforehand lets the flow get past the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        click("Office hours")
        click("Select")
        // In select mode a tap marks the date as activated instead of opening it.
        click(views<View>(R.id.container)[1])
        assertTrue(views<View>(R.id.container)[1].isActivated)
        click("To calendar")
        shows("Add 1 date to the calendar?")
        click("OK")
        // The stand-in device has no calendar provider.
        shows("There is no calendar on the device")
        // After the attempt the selection is cleared.
        assertTrue(views<View>(R.id.container).none { it.isActivated })
    }

    @Test
    fun mapButtonsOpenThePlace() {
        click("Office hours")
        click(views<View>(R.id.btnLocation).first())
        // The first date's location button starts a geo: intent with the building's coordinates.
        assertTrue(nextIntent().data.toString().startsWith("geo:52.2297,21.0122"))
        click(views<View>(R.id.btnLocation).last())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) // a date without a room: the row's old place is gone
        // The same place also opens from the location area on the date's participant screen.
        click(views<View>(R.id.container).first())
        click(view<View>(R.id.locationContainer))
        assertTrue(nextIntent().data.toString().startsWith("geo:52.2297,21.0122"))
    }

    @Test
    fun acceptMovesAWaitingParticipantToTheMainList() {
        participantsOf("Project defence")
        // Kowalska Anna is on the reserve list only.
        assertFalse("Kowalska Anna" in texts())
        click("Reserve list")
        click(row("Kowalska Anna").findViewById<View>(R.id.imageButtonAccept))
        shows("The participant was accepted")
        // After the accept the screen goes back to the main list, where she appears, and the stub
        // records her as accepted.
        waitFor { view<View>(R.id.mainListFilter).isSelected.takeIf { it } }
        shows("Kowalska Anna")
        assertEquals("accepted", participant("505")["status"])
    }

    @Test
    fun leavingWhileTheAcceptRunsShowsNoError() {
        participantsOf("Project defence")
        click("Reserve list")
        // Keeps the participant screen's view so it can still be searched after the screen has
        // left.
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
        // Uses performClick without settle(), so the back press happens while the accept request
        // is still running.
        row("Kowalska Anna").findViewById<View>(R.id.imageButtonAccept).performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        activity.supportFragmentManager.executePendingTransactions()
        // Waits for the request to reach the stub, then settles so its reply arrives after the
        // screen is gone.
        waitFor { participant("505")["status"].takeIf { it == "accepted" } }
        settle()
        assertFalse(all(screen).any { it is TextView && it.text.toString() == "The participant could not be accepted" })
    }

    @Test
    fun acceptOverTheSeatsLimitIsRefused() {
        click("Office hours")
        // On the second Office hours date, accepting Zielińska Ewa would go over the seats limit.
        click(views<View>(R.id.container)[1])
        click("Reserve list")
        click(row("Zielińska Ewa").findViewById<View>(R.id.imageButtonAccept))
        shows("The participant could not be accepted")
        // The stub still has her as waiting.
        assertEquals("waiting", participant("503")["status"])
    }

    @Test
    fun rejectRecordsTheReason() {
        participantsOf("Project defence")
        click("Reserve list")
        click(row("Kowalska Anna").findViewById<View>(R.id.imageButtonReject))
        val reasons = view<View>(R.id.rejectionReason).let { all(it).filterIsInstance<android.widget.Spinner>().first() }
        // Picks the third reason in the spinner.
        reasons.setSelection(2)
        type(R.id.comment, "Not today")
        click("Reject")
        shows("The participant was rejected")
        // The stub must hold the status, the chosen reason and the comment.
        assertEquals(listOf("rejected", "2", "Not today"), listOf("status", "rejection_substantiation", "rejection_substantiation_message").map { participant("505")[it] })
        // The list goes back to the main filter, and the person then shows under Rejected.
        waitFor { view<View>(R.id.mainListFilter).isSelected.takeIf { it } }
        click("Rejected")
        shows("Kowalska Anna")
    }

    @Test
    fun rejectionReasonIsShown() {
        participantsOf("Project defence")
        click("Rejected")
        click(row("Nowak Piotr").findViewById<View>(R.id.btnRejectionReason))
        // Both texts of the stored reason are shown.
        shows("No project submitted", "Brak projektu w systemie")
    }

    @Test
    fun mailGoesToTheParticipantsAddress() {
        // With the native send method, the mail button starts a mailto: intent to the
        // participant's address.
        settings().edit().putString("mail_send_method", "native").commit()
        participantsOf("Project defence")
        click("Reserve list")
        click(row("Kowalska Anna").findViewById<View>(R.id.imageButtonUserMail))
        assertEquals("mailto:anna.kowalska@student.example.edu", nextIntent().data.toString())
    }

    @Test
    fun participantCardShowsStudiesAndNotes() {
        click("Office hours")
        click(views<View>(R.id.container)[2])
        click("Gość Tomasz")
        // An external person has no card, so a toast explains why.
        assertEquals("This person is not in the system: no card or notes", ShadowToast.getTextOfLatestToast())
        click("Zielińska Ewa")
        // A person in the system gets a card with their studies and student status.
        shows("Zielińska Ewa", "Computer Science, first-cycle", "active student, admitted 2026-10-01")
    }

    @Test
    fun savedNoteShowsOnReload() {
        participantsOf("Project defence")
        click("Reserve list")
        click("Kowalska Anna")
        // Looked up once so its visibility can be read after each edit.
        val save = activity.findViewById<View>(R.id.save)
        type(R.id.privateNote, "Needs a laptop")
        assertTrue(save.isShown)
        type(R.id.privateNote, "")
        assertFalse(save.isShown) // an empty note that was never there is no change
        type(R.id.privateNote, "Needs a laptop")
        click(save)
        shows("The notes were saved")
        val card = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MeetingParticipantFragment
        // Waits until the view model has reloaded the note, then checks the field and that saving
        // left the stub's public note as it was.
        waitFor { card.viewModel.model.value?.privateNote?.privateNote?.takeIf { it == "Needs a laptop" } }
        assertEquals("Needs a laptop", view<TextInputLayout>(R.id.privateNote).editText!!.text.toString())
        assertEquals("Proszę przynieść laptopa.", stub.world.find("notes", "1")!!["public_note"])
    }

    @Test
    fun deletedNoteIsGone() {
        participantsOf("Project defence")
        click("Reserve list")
        click("Kowalska Anna")
        // Deleting the public note asks for confirmation first.
        click(view<View>(R.id.imageButtonDeletePublicNote))
        shows("Delete the public note?")
        click("Delete")
        shows("The note was deleted")
        // Afterwards the delete button turns invisible, the field is empty and the stub record is
        // gone.
        waitFor { activity.findViewById<View>(R.id.imageButtonDeletePublicNote).takeIf { it.visibility == View.INVISIBLE } }
        assertEquals("", view<TextInputLayout>(R.id.publicNote).editText!!.text.toString())
        assertNull(stub.world.find("notes", "1"))
    }

    @Test
    fun addPersonFromTheSystem() {
        participantsOf("Project defence")
        click(view<View>(R.id.imgAddParticipant))
        // Two letters list no one; the third letter finds her.
        type(R.id.searchEditText, "Zi")
        assertFalse("Ewa Zielińska" in texts())
        type(R.id.searchEditText, "Zie")
        click("Ewa Zielińska")
        click("OK")
        // She joins the main list, shown last name first.
        shows("You added the person to the main list")
        shows("Zielińska Ewa")
        assertNull(activity.supportFragmentManager.findFragmentByTag("AddParticipantFragment")) // the closed dialog's screen is gone
    }

    @Test
    fun personFromOutsideNeedsAName() {
        participantsOf("Project defence")
        click(view<View>(R.id.imgAddParticipant))
        // On the outside-person form, a last name alone is refused, with an error on the
        // first-name field and a message.
        click("Someone else")
        type(R.id.lastNameEditText, "Zewnętrzny")
        click("OK")
        assertEquals("Required", view<TextInputLayout>(R.id.nameEditText).error)
        shows("Give the first and last name")
        type(R.id.nameEditText, "Jan")
        click("OK")
        // Once both names are given the person is added, shown last name first.
        shows("Zewnętrzny Jan")
    }

    @Test
    fun groupListAndTextBuilder() {
        val list = RecyclerView(activity)
        // Binds one group row directly: the course name, then class type and group number.
        val adapter = GroupListAdapter(activity, listOf(Group(courseName = LangDict("Programming 1"), classType = LangDict("Lab"), groupNumber = "2")))
        val holder = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 0) }
        assertEquals(listOf("Programming 1", "Lab, group 2"), all(holder.itemView).filterIsInstance<TextView>().map { it.text.toString() })
        // fromBuilder sets the TextView's text to what its block appends.
        assertEquals("3/4", TextView(activity).apply { fromBuilder { append(3).append('/').append(4) } }.text.toString())
    }
}

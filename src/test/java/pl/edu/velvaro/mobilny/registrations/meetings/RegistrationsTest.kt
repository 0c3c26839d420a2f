/*
 * Robolectric tests of the registration screens of student "100", driven through MainActivity
 * against a StubServer: the meeting cart, course meetings, meeting dates, sign-up and sign-off,
 * calendar export and map intents. start waits until the cart has rows, so each test begins on the
 * cart. open shows a fragment with an argument bundle through ViewUtils.openFragment. expect keeps
 * settling and checking again while replies arrive, and treats exceptions from views that are not
 * there yet as "not yet". Calendars is registered under the CalendarContract authority in the
 * calendar test; it answers calendar queries and records inserted events.
 */
package pl.edu.velvaro.mobilny.registrations.meetings

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import app.meetings.MeetingCartItemView
import app.meetings.MeetingDateItemView
import app.ui.util.ViewUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.usosapi.settle
import pl.edu.velvaro.mobilny.usosapi.startStandIn
import stub.StubServer

/** The student's registration screens through the app, against the stand-in (clock 2026-12-16 10:00). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h3000dp")
class RegistrationsTest {
    private lateinit var stub: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        stub = startStandIn("100")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The cart is the screen shown after sign-in, so its rows show that the start has finished
        // loading.
        expect(true) { rows<MeetingCartItemView>().isNotEmpty() }
    }

    @After
    fun stop() = stub.stop()

    private fun open(fragment: Fragment, vararg args: Pair<String, Any?>) {
        // The spread pairs may carry null values, e.g. a missing date id, which are stored in the
        // bundle as null.
        ViewUtils.openFragment(fragment.apply { arguments = bundleOf(*args) }, activity.supportFragmentManager)
        settle()
    }

    private fun click(view: View) { view.performClick(); settle() }

    /** Checks [actual] until it gives [expected] (an API call may still run), for up to 20 s (a busy machine). */
    private fun <T> expect(expected: T, actual: () -> T) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // runCatching turns exceptions into null, so a view not yet found counts as a value
            // that does not match yet.
            val value = runCatching(actual).getOrNull()
            // The toString comparison lets a CharSequence from a TextView, or a Pair of them,
            // match an expected String value.
            if (value == expected || value?.toString() == expected.toString()) return
            // After the deadline, assertEquals fails with the expected and actual values.
            if (System.currentTimeMillis() > end) assertEquals(expected, actual())
            settle()
        }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private inline fun <reified T : View> rows(): List<T> =
        view<RecyclerView>(R.id.recyclerView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.filterIsInstance<T>()

    /**
     * take(10) keeps the yyyy-MM-dd part of the date text.
     */
    private fun dates() = rows<MeetingDateItemView>().map { it.binding.textViewDate.text.toString().take(10) }

    private fun snackbar() = view<TextView>(R.id.snackbar_text).text.toString()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun openDates(meetingId: String, dateId: String? = null) {
        open(MeetingDatesFragment(), "MEETING_DATES_FRAGMENT_MEETING_ID" to meetingId, "MEETING_DATES_FRAGMENT_MEETING_DATE_ID" to dateId)
        expect(true) { dates().isNotEmpty() }
    }

    @Test
    fun cartListsTheUpcomingOrAllRegistrations() {
        expect(listOf("Tutoring", "Project defence")) { rows<MeetingCartItemView>().map { it.binding.textViewMeetingName.text.toString() } }
        // The waiting registration is on the reserve list (MeetingParticipant.listType).
        expect("1/1") { rows<MeetingCartItemView>()[1].binding.textViewReserveOccupancyLimit.text }
        click(view(R.id.allMeetingsFilter))
        expect("Office hours") { rows<MeetingCartItemView>().last().binding.textViewMeetingName.text }
    }

    @Test
    fun cartSignOffRemovesTheDate() {
        click(rows<MeetingCartItemView>().first().binding.btnMeetingCartSignOff)
        expect("You are signed off") { snackbar() }
        expect(listOf("Project defence")) { rows<MeetingCartItemView>().map { it.binding.textViewMeetingName.text.toString() } }
    }

    @Test
    fun cartShowsThePublicNote() {
        click(rows<MeetingCartItemView>()[1].binding.btnPublicNote)
        expect("Proszę przynieść laptopa.") { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.noteText).text }
    }

    /** Calendars of the device: one, which records the events added to it. */
    class Calendars : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same single calendar, id 7 named "Mine", whatever the URI or
         * selection.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "calendar_displayName")).apply { addRow(arrayOf(7L, "Mine")) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? { events += values!!; return uri }
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * A companion list, so inserts made through the provider instance can be read as
         * Calendars.events in the test.
         */
        companion object { val events = mutableListOf<ContentValues>() }
    }

    private fun addToCalendar() {
        // The click asks for confirmation first, and its positive button starts the export.
        click(view(R.id.imgAddToCalendar))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun cartMeetingsGoToTheCalendarOnceItsUseIsAllowed() {
        // The provider must be registered before the export, or there is no calendar to query.
        Robolectric.setupContentProvider(Calendars::class.java, CalendarContract.AUTHORITY)
        addToCalendar()
        // The first attempt asks for READ_CALENDAR alone, and answering it with denied leads to
        // the "No permission" snackbar.
        val request = shadowOf(activity as Activity).lastRequestedPermission
        assertEquals(Manifest.permission.READ_CALENDAR, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        expect("No permission to use the calendar") { snackbar() }

        // With both calendar permissions granted, the second attempt writes the events without
        // asking.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        addToCalendar()
        expect("The dates were added to the calendar") { snackbar() }
        assertEquals(listOf("Office hours", "Tutoring", "Project defence"), Calendars.events.map { it.getAsString("title") })
        // Each event is written to the calendar id returned by Calendars.query.
        assertEquals(7L, Calendars.events.first().getAsLong("calendar_id"))
    }

    @Test
    fun courseMeetingsFromTheCartOpenTheMeetingsDatesWithTheCourse() {
        // The first course in the second cart row opens that course's meetings.
        click(rows<MeetingCartItemView>()[1].binding.coursesRecyclerView.getChildAt(0).findViewById(R.id.container))
        expect("Programming 1") { view<TextView>(R.id.textViewCourseName).text }
        // single fails unless the course screen lists exactly one meeting.
        val meeting = rows<View>().single()
        click(meeting.findViewById(R.id.container))
        expect("Project defence") { view<TextView>(R.id.textViewMeetingName).text }
        expect("Programming 1" to "WI-PRG1") { view<TextView>(R.id.textViewCourseName).text to view<TextView>(R.id.textViewCourseCode).text }
        expect(listOf("2026-12-20")) { dates() }
    }

    @Test
    fun courseMeetingsUpcomingAllAndOnlyActive() {
        // For course WI-BD the upcoming filter shows no rows, the all filter shows one closed
        // meeting, and the active-only switch hides it again.
        open(MeetingsFragment(), "COURSE_ID" to "WI-BD")
        expect("Faculty of Computer Science") { view<TextView>(R.id.textViewFacultyName).text }
        expect(0) { rows<View>().size }
        click(view(R.id.allMeetingsFilter))
        expect("Closed") { rows<View>().single().findViewById<TextView>(R.id.meetingStatus).text }
        click(view(R.id.onlyActiveMeetingsFilterSwitch))
        expect(0) { rows<View>().size }
    }

    @Test
    fun courseMeetingsRefusedByTheServerShowTheTechnicalBreakAndNothingElse() {
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        val uncaught = mutableListOf<Throwable>()
        // Exceptions that reach the test thread are collected instead of ending the test, so the
        // check below can show that none were thrown; finally puts the original handler back.
        thread.setUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            // With maintenance on, the server refuses requests and the screen shows only the
            // technical-break snackbar.
            stub.maintenance = true
            open(MeetingsFragment(), "COURSE_ID" to "WI-BD")
            expect("The service has a technical break. Try again later.") { snackbar() }
            settle()
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
    }

    @Test
    fun datesFilters() {
        openDates("1")
        expect(listOf("2026-12-17", "2026-12-18")) { dates() }
        click(view(R.id.allMeetingsFilter))
        // The all filter adds the later and earlier dates, listed in this order after the two
        // upcoming ones.
        expect(listOf("2026-12-17", "2026-12-18", "2027-01-12", "2026-12-09")) { dates() }
        click(view(R.id.upcomingMeetingsFilter))
        expect(2) { dates().size }

        // Opened with date id 14, the screen lists only that date and hides the filters;
        // allMeetingsSwitch then lists the upcoming dates.
        openDates("1", "14")
        expect(listOf("2027-01-12")) { dates() }
        expect(View.GONE) { view<View>(R.id.meetingDatesFiltersContainer).visibility }
        click(view(R.id.allMeetingsSwitch))
        expect(listOf("2026-12-17", "2026-12-18")) { dates() }
    }

    private fun signUpDialog(date: String): AlertDialog {
        openDates("1")
        // single throws unless exactly one date row starts with the given date.
        click(rows<MeetingDateItemView>().single { it.binding.textViewDate.text.startsWith(date) }.binding.btnMeetingCartSignIn)
        return dialog()
    }

    @Test
    fun signUpForAFullDateGoesToTheReserveListInTheCart() {
        val dialog = signUpDialog("2026-12-18")
        assertEquals("Sign up for the reserve list", dialog.findViewById<TextView>(R.id.alertTitle)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming without a reason shows the error and leaves the dialog open, so a reason can
        // still be chosen.
        assertEquals("Choose a reason", dialog.findViewById<TextView>(R.id.textViewError)!!.text)
        dialog.findViewById<Spinner>(R.id.meetingReason)!!.setSelection(1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        expect("You are signed up") { snackbar() }
        // Row 1 is the 2026-12-18 date, the second upcoming one, now waiting on the reserve list.
        expect("Waiting") { rows<MeetingDateItemView>()[1].binding.textViewStatus.text }

        view<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_registrations, 0)
        settle()
        // In the cart that registration shows the first place in the queue.
        expect("1") { rows<MeetingCartItemView>().first { it.binding.textViewDate.text.startsWith("2026-12-18") }.binding.numberInQueue.text }
    }

    @Test
    fun signUpRefusedByTheServerShowsWhy() {
        val dialog = signUpDialog("2026-12-17")
        dialog.findViewById<Spinner>(R.id.meetingReason)!!.setSelection(2)
        // Moving the server clock before confirming makes the server refuse with its reason, which
        // the snackbar shows.
        stub.now = "2026-12-17 13:00"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        expect("Could not sign up: registration has ended") { snackbar() }
    }

    @Test
    fun signOffFromADateAndItsPlaceInMaps() {
        openDates("4")
        val row = rows<MeetingDateItemView>().single()
        click(row.binding.btnLocation)
        // The place name is percent-encoded in the query part, with the space turned into %20.
        assertEquals("geo:52.2311,21.0067?q=52.2311,21.0067(Building%20C)", shadowOf(activity.application).nextStartedActivity.data.toString())
        click(row.binding.btnMeetingCartSignOff)
        expect("You are signed off") { snackbar() }
        // After sign-off the same date shows its sign-in button again.
        expect(true) { rows<MeetingDateItemView>().single().binding.btnMeetingCartSignIn.isShown }
    }
}

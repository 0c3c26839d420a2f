/*
 * Robolectric tests that run MeetingsTimetableFragment inside MainActivity against a StubServer
 * started for user "200". Each test starts the server, builds the activity, waits with settle for
 * the API replies, opens the timetable from the drawer and then takes the fragment from
 * fragment_container; close stops the server. Most tests drive the screen through its views and
 * intents. periodsKeepTheirDaysOfMondayFirstWeeks instead calls fragment.buildItems on hand-made
 * MeetingsTimetableState values and checks which separators and meeting date ids each
 * TimetablePeriod keeps, and in what order.
 */
package pl.edu.velvaro.mobilny.meetingstimetable

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.meetings.DateUtils
import app.timetable.MeetingTimetableItemView
import app.timetable.MeetingsTimetableListItemSeparator
import app.timetable.TimetableListItemMeeting
import app.ui.util.setToWeekStart
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableState.TimetablePeriod
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment
import pl.edu.velvaro.mobilny.usosapi.startStandIn
import stub.StubServer

/** The timetable of lecturer 200 (seeded meetings 1-3) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MeetingsTimetableFragmentTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var fragment: MeetingsTimetableFragment
    /**
     * Gives the yyyy-MM-dd prefix that date() puts in front of the start and end times of a
     * MeetingDate.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * The format the header textViewSingleDay is compared against, e.g. 14.12.2026.
     */
    private val shown = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)

    @Before
    fun open() {
        // The server must be running before the activity is built, because setup signs in and
        // loads the first screen through it.
        server = startStandIn("200")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle() // the first screen (after the sign-in) before the drawer
        // performIdentifierAction runs the drawer's handler for nav_timetable as if the item had
        // been tapped.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_timetable, 0)
        settle()
        // The cast throws ClassCastException if the drawer action did not put the timetable into
        // fragment_container.
        fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MeetingsTimetableFragment
    }

    @After
    fun close() = server.stop()

    /** Runs the main looper until the API calls on other threads have come back. */
    private fun settle() {
        // 40 rounds of idling plus 25 ms sleeps give background calls about one second to post
        // their results to the main looper; a slower reply is not waited for.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
    }

    /**
     * performClick runs the listeners at once, and idling then runs whatever they posted to the
     * main looper; network replies still need settle.
     */
    private fun click(view: View) = view.performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Picks 16.12.2026 in the "another week" date picker. */
    private fun pickSeededWeek() {
        // The click must open the DatePickerDialog, because the next line casts the latest dialog
        // to that type.
        click(fragment.binding.textViewAnotherWeek)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, Calendar.DECEMBER, 16) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Choosing a week starts a new load, which settle waits for.
        settle()
    }

    private fun rows() = (0 until fragment.recyclerView.childCount).map { fragment.recyclerView.getChildAt(it) }
    /**
     * first throws NoSuchElementException when no laid-out meeting row has that exact name.
     */
    private fun row(name: String) = rows().filterIsInstance<MeetingTimetableItemView>().first { it.binding.meetingName.text == name }

    /** Separator titles and meeting date ids, as listed. */
    private fun listed(state: MeetingsTimetableState) = fragment.buildItems(state).map {
        (it as? MeetingsTimetableListItemSeparator)?.title ?: (it as TimetableListItemMeeting).meetingDate.id
    }

    /**
     * The meeting starts at 00:00:00 on the day of on and ends at end that day; date("early", x,
     * "12:00") ends at 12:00:00, before a default 23:59 one on the same day, and the ordering
     * checks below rely on that.
     */
    private fun date(id: String, on: Calendar, end: String = "23:59") =
        MeetingDate(apiId = ApiField(id), apiStartTime = ApiField("${day.format(on.time)} 00:00:00"),
            apiEndTime = ApiField("${day.format(on.time)} $end:00"))

    /**
     * Works on a clone, so the receiver is unchanged; adding to DAY_OF_MONTH rolls over months and
     * years, e.g. 16.12.2026 plus 16 gives 01.01.2027.
     */
    private fun Calendar.plus(days: Int) = (clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, days) }

    @Test
    fun pickedWeekListsTheUsersDatesUnderTheirDays() {
        pickSeededWeek()
        assertTrue(fragment.binding.textViewAnotherWeek.isSelected)
        // 16.12.2026 is a Wednesday, so the selected Monday-first week runs from Monday 14.12 to
        // Sunday 20.12.
        assertEquals("14.12.2026 – 20.12.2026", fragment.binding.textViewSingleDay.text.toString())
        // Days without meetings get no separator, so only Thursday, Friday and Sunday appear, each
        // followed by the id of its meeting date.
        assertEquals(listOf("Thursday", "12", "Friday", "11", "Sunday", "21"), listed(fragment.viewModel.model.value!!))
        // The same order as it is rendered: meeting rows give their name, and separator rows give
        // the text of textViewSeparator.
        assertEquals(listOf("Thursday", "Office hours", "Friday", "Office hours", "Sunday", "Project defence"), rows().map {
            (it as? MeetingTimetableItemView)?.binding?.meetingName?.text ?: it.findViewById<android.widget.TextView>(R.id.textViewSeparator).text
        }.map { it.toString() })
    }

    @Test
    fun tabsSelectThePeriodAndItsHeader() {
        val today = DateUtils.startOfToday()
        click(fragment.binding.textViewWeek)
        // plus(0) clones today so that setToWeekStart moves the copy back to Monday and leaves
        // today unchanged.
        val monday = today.plus(0).apply { setToWeekStart() }
        assertTrue(fragment.binding.textViewWeek.isSelected)
        assertFalse(fragment.binding.textViewToday.isSelected)
        // For the week tab the header spans Monday to Monday plus 6.
        assertEquals("${shown.format(monday.time)} – ${shown.format(monday.plus(6).time)}", fragment.binding.textViewSingleDay.text.toString())
        click(fragment.binding.textViewTomorrow)
        val tomorrow = today.plus(1)
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and (x + 5) % 7 maps Monday (2) to 0
        // and Sunday (1) to 6, so days_of_week is indexed Monday first.
        val name = activity.resources.getStringArray(R.array.days_of_week)[(tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7]
        assertEquals("$name, ${shown.format(tomorrow.time)}", fragment.binding.textViewSingleDay.text.toString())
    }

    @Test
    fun periodsKeepTheirDaysOfMondayFirstWeeks() {
        val today = DateUtils.startOfToday()
        val monday = today.plus(0).apply { setToWeekStart() }
        // "past" ends at 00:01 yesterday, and "early" and "late" share their day two weeks on,
        // "early" ending at noon.
        val dates = listOf(date("past", today.plus(-1), "00:01"), date("today", today), date("tomorrow", today.plus(1)),
            date("sunday", monday.plus(6)), date("nextMonday", monday.plus(7)), date("late", monday.plus(13)),
            date("early", monday.plus(13), "12:00"), date("afterNext", monday.plus(14)))
        // The default period is used by the assert on listed(state) further down.
        val state = MeetingsTimetableState(meetings = dates)
        // Removing "tomorrow" keeps this check true on a Sunday, when tomorrow is next week's
        // Monday; "early" is listed before "late" because it ends sooner.
        assertEquals(listOf("Monday", "nextMonday", "Sunday", "early", "late"), listed(state.copy(period = TimetablePeriod.NEXT_WEEK)) - "tomorrow")
        val week = listed(state.copy(period = TimetablePeriod.WEEK))
        // In WEEK the last entry is "sunday", placed after the last "Sunday" separator.
        assertEquals("sunday", week.last())
        assertTrue(week.lastIndexOf("Sunday") < week.indexOf("sunday"))
        // WEEK starts today: "past", which ended yesterday, is left out even when yesterday falls
        // in the same week.
        assertTrue("today" in week && "past" !in week && "nextMonday" !in week)
        // The default period of MeetingsTimetableState lists today's dates only.
        assertTrue("today" in listed(state) && "tomorrow" !in listed(state) && "Sunday" !in listed(state))
        assertTrue("tomorrow" in listed(state.copy(period = TimetablePeriod.TOMORROW)) && "today" !in listed(state.copy(period = TimetablePeriod.TOMORROW)))
        // picked is 16.12.2026, and sunday is 13.12.2026, the day before the selected week;
        // sunday.plus(8) is Monday 21.12, so only the dates on 14.12 and 20.12 stay in
        // SELECTED_WEEK, which reads them from timetable here rather than from meetings.
        val picked = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 16) }
        val sunday = picked.plus(-3)
        assertEquals(listOf("Monday", "monday", "Sunday", "sunday"), listed(MeetingsTimetableState(period = TimetablePeriod.SELECTED_WEEK, dayInWeek = picked,
            timetable = listOf(date("before", sunday), date("monday", sunday.plus(1)), date("sunday", sunday.plus(7)), date("after", sunday.plus(8))))))
    }

    @Test
    fun rowShowsTimeNamePlaceAndOpenLabel() {
        pickSeededWeek()
        with(row("Project defence").binding) {
            assertEquals("09:00 - 10:30", meetingTime.text.toString())
            assertEquals("Building A, room 101", meetingLocation.text.toString())
            assertFalse(meetingOpenLabel.isVisible)
            assertTrue(iconExpandDetails.isVisible)
        }
        // The first meeting row of the week is Thursday's; its expand icon is INVISIBLE rather
        // than GONE, so it still takes up its space in the row.
        with(rows().filterIsInstance<MeetingTimetableItemView>().first().binding) {
            assertEquals("14:00 - 15:00", meetingTime.text.toString())
            assertTrue(meetingOpenLabel.isVisible)
            assertEquals(View.INVISIBLE, iconExpandDetails.visibility)
        }
    }

    @Test
    fun expandShowsTheMeetingsGroupsAndCollapseHidesThem() {
        pickSeededWeek()
        val binding = row("Project defence").binding
        // One tap shows groupDetails with two group rows, and a second tap on the same icon hides
        // it again.
        click(binding.iconExpandDetails)
        assertTrue(binding.groupDetails.isVisible)
        assertEquals(2, binding.groupsList.childCount)
        click(binding.iconExpandDetails)
        assertFalse(binding.groupDetails.isVisible)
    }

    @Test
    fun rowOpensTheBuildingOnAMapAndAddsTheMeetingToTheCalendar() {
        pickSeededWeek()
        val binding = row("Project defence").binding
        click(binding.iconLocation)
        // nextStartedActivity removes the oldest started intent, so the map intent must be read
        // before the calendar click starts another.
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertTrue(map.dataString!!.startsWith("geo:52.2297,21.0122"))
        click(binding.addToCalendar)
        val event = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, event.action)
        assertEquals("Project defence", event.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals("Building A - 101", event.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        // Only the year of the begin time is checked, after converting the millisecond extra back
        // to a Calendar.
        assertEquals(2026, Calendar.getInstance().apply { timeInMillis = event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) }.get(Calendar.YEAR))
    }

    @Test
    fun rowOpensTheMeetingsDates() {
        pickSeededWeek()
        // The overlay opens MeetingDatesFragment, which loads its data, so settle waits before the
        // fragment is read.
        click(row("Project defence").binding.clickableOverlay)
        settle()
        val dates = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MeetingDatesFragment
        // The argument keys here are the ones MeetingDatesFragment is given; the id "21" is the
        // one listed for Project defence on Sunday.
        assertEquals("21", dates.requireArguments().getString("MEETING_DATES_FRAGMENT_MEETING_DATE_ID"))
        assertEquals(2, (dates.requireArguments().getSerializable("MEETING_COURSES") as List<*>).size)
        assertEquals("Project defence", activity.findViewById<TextView>(R.id.textViewMeetingName).text.toString())
    }
}

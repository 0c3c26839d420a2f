package pl.edu.velvaro.mobilny.meetingstimetable

import android.os.Bundle
import app.meetings.DateUtils
import app.ui.util.setToWeekStart
import java.util.Calendar
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableState.TimetablePeriod
import pl.edu.velvaro.mobilny.usosapi.getMeetingCalendarTimetable
import time.Clock

/** Loads the signed-in user's meeting dates for the timetable and keeps the period shown. */
class MeetingsTimetableViewModel(arguments: Bundle) : UsosViewModel<MeetingsTimetableState>(arguments) {

    /** This week's and next week's dates; a picked week is loaded again and the period kept. */
    override suspend fun load(): MeetingsTimetableState {
        val picked = model.value?.dayInWeek?.let { loadWeek(it) }
        val monday = DateUtils.startOfToday().apply { setToWeekStart() }
        val meetings = coroutineScope { listOf(monday, monday.plusDays(7)).map { async { loadWeek(it) } }.awaitAll() }.flatten()
        // Read after the calls, so that a period picked meanwhile stays.
        val current = model.value ?: MeetingsTimetableState()
        return current.copy(meetings = meetings, timetable = picked ?: current.timetable, lastUpdateTimestampMs = Clock.now())
    }

    fun selectPeriod(period: TimetablePeriod) {
        model.value?.let { updateModel(it.copy(period = period)) }
    }

    /** Shows the state that [change] makes (such as SetCalendarDate); its failure goes to [error]. */
    fun load(change: suspend () -> MeetingsTimetableState) {
        launchUpdate(change)
    }

    private fun Calendar.plusDays(days: Int) = (clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, days) }

    /** The dates of the week (Monday to Sunday) that holds [day]. */
    suspend fun loadWeek(day: Calendar): List<MeetingDate> {
        val monday = (day.clone() as Calendar).apply { setToWeekStart() }
        return getMeetingCalendarTimetable(DateUtils.dateFormat.format(monday.time), 7)
    }
}

package pl.edu.velvaro.mobilny.meetingstimetable

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.meetings.DateUtils
import app.ui.util.setToWeekStart
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableState.TimetablePeriod
import pl.edu.velvaro.mobilny.usosapi.getMeetingCalendarTimetable
import time.Clock

/** Loads the signed-in user's meeting dates for the timetable and keeps the period shown. */
class MeetingsTimetableViewModel(arguments: Bundle) : UsosViewModel<MeetingsTimetableState>(arguments) {

    /** This week's and next week's dates; a picked week is loaded again and the period kept. */
    override suspend fun load(): MeetingsTimetableState {
        val current = model.value ?: MeetingsTimetableState()
        val monday = DateUtils.startOfToday().apply { setToWeekStart() }
        val meetings = loadWeek(monday) + loadWeek(monday.apply { add(Calendar.DAY_OF_MONTH, 7) })
        val timetable = current.dayInWeek?.let { loadWeek(it) } ?: current.timetable
        return current.copy(meetings = meetings, timetable = timetable, lastUpdateTimestampMs = Clock.now())
    }

    fun selectPeriod(period: TimetablePeriod) {
        model.value?.let { updateModel(it.copy(period = period)) }
    }

    /** Shows the state that [change] makes (such as SetCalendarDate); its failure goes to [error]. */
    fun load(change: suspend () -> MeetingsTimetableState) {
        viewModelScope.launch {
            try {
                updateModel(change())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                error.value = e
            }
        }
    }

    /** The dates of the week (Monday to Sunday) that holds [day]. */
    suspend fun loadWeek(day: Calendar): List<MeetingDate> {
        val monday = (day.clone() as Calendar).apply { setToWeekStart() }
        return getMeetingCalendarTimetable(DateUtils.dateFormat.format(monday.time), 7)
    }
}

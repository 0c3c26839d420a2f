package app.timetable

import java.util.Calendar
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableState
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableState.TimetablePeriod
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableViewModel

/** The state showing the week of the picked [calendar] day, with that week's dates loaded. */
internal class SetCalendarDate(
    private val viewModel: MeetingsTimetableViewModel,
    private val calendar: Calendar
) : suspend () -> MeetingsTimetableState {

    override suspend fun invoke(): MeetingsTimetableState {
        val timetable = viewModel.loadWeek(calendar)
        return (viewModel.model.value ?: viewModel.load())
            .copy(period = TimetablePeriod.SELECTED_WEEK, dayInWeek = calendar, timetable = timetable)
    }
}

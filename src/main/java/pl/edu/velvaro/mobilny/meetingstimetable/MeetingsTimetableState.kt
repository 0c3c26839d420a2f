package pl.edu.velvaro.mobilny.meetingstimetable

import java.util.Calendar
import model.TimestampedModel
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import time.Clock

/**
 * The timetable screen's model: the signed-in user's dates of this week and the next ([meetings]),
 * the period shown, and for a picked week the picked day ([dayInWeek]) and that week's dates
 * ([timetable]).
 */
data class MeetingsTimetableState(
    val meetings: List<MeetingDate> = emptyList(),
    val period: TimetablePeriod = TimetablePeriod.TODAY,
    val dayInWeek: Calendar? = null,
    val timetable: List<MeetingDate> = emptyList(),
    override var lastUpdateTimestampMs: Long = Clock.now()
) : TimestampedModel {

    /** The tabs of the screen, in their order. */
    enum class TimetablePeriod { TODAY, TOMORROW, WEEK, NEXT_WEEK, SELECTED_WEEK }
}

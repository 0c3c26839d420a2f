package app.meetings.participants

import app.ui.util.DateUtils
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

object PastOrBlankSoonestDatetimeFilter : Function1<Meeting, Boolean> {
    override fun invoke(meeting: Meeting): Boolean {
        // Keeps meetings whose soonestDatetime passes DateUtils.isPast, or is null or
        // blank.
        return DateUtils.isPast(meeting.soonestDatetime) || meeting.soonestDatetime.isNullOrBlank()
    }
}

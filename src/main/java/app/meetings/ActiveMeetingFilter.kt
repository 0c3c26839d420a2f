/*
 * Predicate that keeps a meeting only when it is ACTIVE and its soonest datetime is non-null,
 * non-blank and not past by DateUtils.isPast.
 */
package app.meetings

import app.ui.util.DateUtils
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState

object ActiveMeetingFilter : (Meeting) -> Boolean {

    override fun invoke(meeting: Meeting): Boolean {
        return !meeting.soonestDatetime.isNullOrBlank() &&
                !DateUtils.isPast(meeting.soonestDatetime) &&
                meeting.state == MeetingState.ACTIVE
    }
}

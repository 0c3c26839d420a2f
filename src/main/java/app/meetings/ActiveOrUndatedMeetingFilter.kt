/*
 * Predicate keeping ACTIVE meetings whose soonest datetime is null, blank or past by
 * DateUtils.isPast; blank values never reach isPast.
 */
package app.meetings

import app.ui.util.DateUtils
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState

object ActiveOrUndatedMeetingFilter : (Meeting) -> Boolean {

    override fun invoke(meeting: Meeting): Boolean {
        return (meeting.soonestDatetime.isNullOrBlank() || DateUtils.isPast(meeting.soonestDatetime)) &&
                meeting.state == MeetingState.ACTIVE
    }
}

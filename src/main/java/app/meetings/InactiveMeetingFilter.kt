/*
 * Accepts a meeting that is not ACTIVE and whose soonest datetime is missing, blank or already
 * past, the counterpart of UpcomingMeetingFilter.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState
import app.ui.util.DateUtils

internal object InactiveMeetingFilter : (Meeting) -> Boolean {
  override fun invoke(meeting: Meeting): Boolean =
    !(!meeting.soonestDatetime.isNullOrBlank() && !DateUtils.isPast(meeting.soonestDatetime)) && meeting.state != MeetingState.ACTIVE
}

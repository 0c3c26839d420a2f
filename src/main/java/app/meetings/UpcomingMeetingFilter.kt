/*
 * Accepts a meeting that is not ACTIVE and has a non-blank soonest datetime that DateUtils does
 * not consider past.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState
import app.ui.util.DateUtils

internal object UpcomingMeetingFilter : (Meeting) -> Boolean {
  override fun invoke(meeting: Meeting): Boolean =
    !meeting.soonestDatetime.isNullOrBlank() && !DateUtils.isPast(meeting.soonestDatetime) && meeting.state != MeetingState.ACTIVE
}

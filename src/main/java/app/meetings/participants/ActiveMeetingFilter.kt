/*
 * Reusable predicate object that keeps a meeting only when its state is MeetingState.ACTIVE.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState

object ActiveMeetingFilter : (Meeting) -> Boolean {
    override fun invoke(meeting: Meeting): Boolean {
        return meeting.state == MeetingState.ACTIVE
    }
}

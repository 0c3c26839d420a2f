/*
 * Returns true only for meetings whose state is MeetingState.ACTIVE, so the object can be passed
 * straight to filter.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState

object ActiveMeetingPredicate : Function1<Meeting, Boolean> {
    override fun invoke(meeting: Meeting): Boolean {
        return meeting.state == MeetingState.ACTIVE
    }
}

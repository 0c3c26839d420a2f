/*
 * Matches meetings in MeetingState.ACTIVE and returns the same result as ActiveMeetingPredicate
 * for every meeting.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState

object ActiveMeetingStateFilter : Function1<Meeting, Boolean> {
    override fun invoke(meeting: Meeting): Boolean {
        return meeting.state == MeetingState.ACTIVE
    }
}

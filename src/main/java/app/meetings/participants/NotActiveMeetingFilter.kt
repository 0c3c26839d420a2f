/*
 * Predicate that is true for every meeting whose state is anything other than MeetingState.ACTIVE.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState

object NotActiveMeetingFilter : (Meeting) -> Boolean {

    override fun invoke(meeting: Meeting): Boolean {
        return meeting.state != MeetingState.ACTIVE
    }

}

/*
 * Keeps only meetings whose canIAttend flag is true and whose state is ACTIVE, as a predicate for
 * filtering.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState

internal object CanAttendActiveFilter: (Meeting) -> Boolean {
    override fun invoke(meeting: Meeting): Boolean =
        meeting.canIAttend && meeting.state == MeetingState.ACTIVE
}

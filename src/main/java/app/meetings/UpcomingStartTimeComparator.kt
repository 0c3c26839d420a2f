/*
 * Orders MeetingParticipant values by meeting date start time, earliest first; each element must
 * be a MeetingParticipant or the cast fails.
 */
package app.meetings

import java.util.Comparator
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

internal class UpcomingStartTimeComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    return compareValues((a as MeetingParticipant).meetingDate.startTime, (b as MeetingParticipant).meetingDate.startTime)
  }
}

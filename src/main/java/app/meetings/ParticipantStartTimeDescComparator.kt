/*
 * Orders MeetingParticipant values by meeting date start time, latest first, by swapping the
 * compared arguments.
 */
package app.meetings

import java.util.Comparator
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

internal class ParticipantStartTimeDescComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    return compareValues((b as MeetingParticipant).meetingDate.startTime, (a as MeetingParticipant).meetingDate.startTime)
  }
}

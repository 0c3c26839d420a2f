/*
 * Orders MeetingParticipant values by their meeting date's start time, earliest first; any other
 * element type fails the cast.
 */
package app.meetings

import java.util.Comparator
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

internal class ParticipantStartTimeComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    return compareValues((a as MeetingParticipant).meetingDate.startTime, (b as MeetingParticipant).meetingDate.startTime)
  }
}

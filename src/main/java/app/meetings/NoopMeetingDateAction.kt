/*
 * Sign-off callback that ignores the date; MeetingDateItemView starts with it.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

internal object NoopMeetingDateAction : (MeetingDate) -> Unit {
  override fun invoke(date: MeetingDate): Unit = Unit
}

/*
 * Builds a selector list, with MeetingNote's companion as receiver, that asks only for the private
 * note and id.
 */
package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.meetings.MeetingNote

internal object PrivateNoteSelectors {
  val instance: MeetingNote.Companion.() -> List<Selector.SimpleSelector> = {
    listOf(
      privateNote,
      id
    )
  }
}

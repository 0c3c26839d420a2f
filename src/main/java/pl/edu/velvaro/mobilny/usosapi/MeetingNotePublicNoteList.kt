/*
 * Supplies a one-element selector list that holds only the MeetingNote companion's publicNote
 * field.
 */
package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.meetings.MeetingNote

object MeetingNotePublicNoteList : (MeetingNote.Companion) -> Any? {
	override fun invoke(companion: MeetingNote.Companion) = listOf(companion.publicNote)
}

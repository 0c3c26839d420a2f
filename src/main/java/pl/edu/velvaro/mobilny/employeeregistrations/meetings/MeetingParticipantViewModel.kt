/*
 * Loads a participant's card for one meeting. The participant is fetched again by id, so the card
 * shows the registration as it is now. The meeting from the arguments supplies the faculty and the
 * term.
 */
package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import android.os.Bundle
import app.meetings.participants.ParticipantDetails
import app.model.Faculty
import model.BilingualText
import model.CourseRef
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant
import pl.edu.velvaro.mobilny.usosapi.getMeetingParticipant
import users.CurrentUser

/**
 * A participant's card: the registration as it is now, with the student's programmes and the
 * lecturer's notes, and the faculty and term the notes belong to.
 */
class MeetingParticipantViewModel(arguments: Bundle) : UsosViewModel<ParticipantDetails>(arguments) {
    /**
     * Both arguments are cast when the view model is built; a missing one throws.
     */
    private val participant = arguments.get("MEETING_PARTICIPANT_FRAGMENT_PARTICIPANT") as MeetingParticipant
    private val meeting = arguments.get("MEETING_PARTICIPANT_FRAGMENT_MEETING") as Meeting

    override suspend fun load(): ParticipantDetails {
        // The id must be set. A null id throws inside the load, and that shows as the screen's
        // error.
        val current = getMeetingParticipant(participant.id!!)
        // A term without orderKey gets the key 0. Only the first public note and the first private
        // note are kept.
        return ParticipantDetails(
            participantUser = current,
            faculty = Faculty.from(meeting.faculty, emptyList()),
            term = meeting.term?.let { CourseRef(it.id, BilingualText.from(it.name), it.orderKey?.toLong() ?: 0) },
            student = current.user?.let { CurrentUser.from(it) },
            publicNote = current.publicNotes.firstOrNull(),
            privateNote = current.privateNotes?.firstOrNull()
        )
    }
}

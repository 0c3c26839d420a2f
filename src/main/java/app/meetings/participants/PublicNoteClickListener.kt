/*
 * When clicked, asks the fragment to show the delete dialog for the participant's public note as
 * NoteType.PUBLIC.
 */
package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment
import pl.edu.velvaro.mobilny.entities.meetings.NoteType

class PublicNoteClickListener(private val fragment: MeetingParticipantFragment,
                              private val details: ParticipantDetails
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Precondition: publicNote and its id are non-null, otherwise !! throws
        // NullPointerException.
        fragment.showDeleteNoteDialog(details.publicNote?.id!!, NoteType.PUBLIC)
    }
}

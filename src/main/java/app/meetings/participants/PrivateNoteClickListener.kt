/*
 * Click listener that asks the participant fragment to show its delete-note dialog for the private
 * note, passing that note's id and NoteType.PRIVATE.
 */
package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment
import pl.edu.velvaro.mobilny.entities.meetings.NoteType

class PrivateNoteClickListener(
    private val fragment: MeetingParticipantFragment,
    private val details: ParticipantDetails
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.showDeleteNoteDialog(
            details.privateNote?.id!!,
            NoteType.PRIVATE
        )
    }
}

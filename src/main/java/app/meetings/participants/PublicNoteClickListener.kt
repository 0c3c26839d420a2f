package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment
import pl.edu.velvaro.mobilny.entities.meetings.NoteType

class PublicNoteClickListener(private val fragment: MeetingParticipantFragment,
                              private val holder: ParticipantDetails
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showDeleteNoteDialog(holder.publicNote?.id!!, NoteType.PUBLIC)
    }
}

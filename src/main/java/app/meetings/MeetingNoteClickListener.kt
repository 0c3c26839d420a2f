/*
 * Passes the participant's first public note text to the owner's note handler on click, or an
 * empty string when that note text is null.
 */
package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

class MeetingNoteClickListener(
    private val owner: MeetingCartItemView,
    private val participant: MeetingParticipant
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // first() throws if publicNotes is empty, so a participant shown with this listener needs
        // at least one note.
        owner.onNoteClickHandler?.invoke(participant.publicNotes.first().publicNote ?: "")
    }

}

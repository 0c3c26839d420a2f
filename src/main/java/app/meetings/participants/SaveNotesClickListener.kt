package app.meetings.participants

import androidx.lifecycle.lifecycleScope
import android.view.View
import kotlinx.coroutines.launch
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment

class SaveNotesClickListener(
    private val fragment: MeetingParticipantFragment,
    private val details: ParticipantDetails
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The click saves the participant's notes in the fragment's lifecycle scope.
        fragment.lifecycleScope
            .launch { saveNotes(fragment, details) }
    }
}

package app.meetings.participants

import androidx.lifecycle.lifecycleScope
import android.view.View
import kotlinx.coroutines.launch
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment

class OpenParticipantUserDisplayClickListener(
    private val fragment: MeetingParticipantFragment,
    private val details: ParticipantDetails
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The click saves the participant's notes in the scope AppUtils.getLifecycleCoroutineScope
        // returns for the fragment.
        fragment.lifecycleScope
            .launch { saveNotes(fragment, details) }
    }
}

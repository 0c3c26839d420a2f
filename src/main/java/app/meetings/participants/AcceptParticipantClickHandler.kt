/*
 * Handles an accept click for a meeting participant. It reads the participant id from the click
 * bundle and, when the id is usable, starts AcceptParticipantCoroutine in the fragment's
 * lifecycleScope; otherwise it shows a long error snackbar on the fragment's root view.
 */
package app.meetings.participants

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import app.ui.util.ViewUtils
import com.google.android.material.snackbar.Snackbar
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment

class AcceptParticipantClickHandler(private val fragment : MeetingParticipantsFragment)
    : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        with(fragment) {
            val participantId = bundle.getString("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT_ID")
            // A missing key gives null, and null, empty or whitespace-only ids all take the error
            // branch.
            if (participantId.isNullOrBlank()) {
                ViewUtils.showSnackbar(binding.root, R.string.fragment_employee_meeting_participant_acceptation_error_message, Snackbar.LENGTH_LONG)
            } else {
                // Because the coroutine runs in lifecycleScope, it is cancelled when the
                // fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch(block = 
                    AcceptParticipantCoroutine(
                        fragment = fragment,
                        participantId = participantId,
                    )
                )
            }
        }
    }
}

/*
 * Accepts a meeting participant by id, then shows a long snackbar with a success or error message
 * and reloads the participants fragment. The steps run in that order, and the reload happens
 * whether or not the accept succeeded. The class wraps the same call as a suspend block over a
 * CoroutineScope, so it can be passed where such a block is expected.
 */
package app.meetings.participants

import app.ui.util.ViewUtils
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment
import pl.edu.velvaro.mobilny.usosapi.acceptMeetingParticipant

suspend fun CoroutineScope.acceptParticipantCoroutine(fragment: MeetingParticipantsFragment, participantId: String) { 
    // The try expression yields the string resource id. The success id is chosen only if
    // acceptMeetingParticipant returns without throwing.
    val messageId = try {
        acceptMeetingParticipant(participantId)
        R.string.fragment_employee_meeting_participant_acceptation_success_message
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled coroutine stops here instead of showing the
        // error message and reloading.
        throw e
    } catch (t: Throwable) {
        // Any other failure is swallowed and turned into the error message.
        R.string.fragment_employee_meeting_participant_acceptation_error_message
    }
    ViewUtils.showSnackbar(fragment.binding.root, messageId, Snackbar.LENGTH_LONG)

    fragment.reload()
}

/** The accept call as the block a coroutine is launched with. */
class AcceptParticipantCoroutine(
    private val fragment: MeetingParticipantsFragment,
    private val participantId: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the extension function with the invoking scope as its receiver.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.acceptParticipantCoroutine(fragment, participantId)
}

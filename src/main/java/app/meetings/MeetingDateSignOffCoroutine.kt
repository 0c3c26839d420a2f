package app.meetings

import app.ui.util.ViewUtils
import kotlinx.coroutines.CoroutineScope
import users.CurrentUser
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment
import pl.edu.velvaro.mobilny.usosapi.meetingSignOff
import messages.buildMessage

class MeetingDateSignOffCoroutine(
    val scope: CoroutineScope,
    val fragment: MeetingDatesFragment,
    val meetingDate: MeetingDate
) {
    suspend operator fun invoke() {
        // Any failure of the request only selects the error message and is not rethrown.
        val error = kotlin.runCatching {
            meetingSignOff(meetingDate.id)
        }.exceptionOrNull()
        val message = if (error == null) {
            fragment.requireContext().buildMessage(
                CurrentUser.current()!!, MeetingDatesFragment.SIGN_OFF_SUCCESS_MESSAGE
            )
        } else {
            fragment.requireContext().getString(R.string.fragment_meeting_date_sign_off_error_message)
        }
        ViewUtils.showSnackbar(fragment.binding.root, message)
        // Reload runs after either outcome, so the dates list matches the server after the
        // attempt.
        fragment.reload()
    }

}

package app.meetings.participants

import androidx.core.widget.NestedScrollView
import app.ui.util.ViewUtils
import kotlinx.coroutines.CoroutineScope
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment
import pl.edu.velvaro.mobilny.usosapi.acceptMeetingParticipant

suspend fun CoroutineScope.acceptParticipantCoroutine(fragment: MeetingParticipantsFragment, userId: String) { 
    val messageId = try {
        acceptMeetingParticipant(userId)
        R.string.fragment_employee_meeting_participant_acceptation_success_message
    } catch (t: Throwable) {
        R.string.fragment_employee_meeting_participant_acceptation_error_message
    }
    ViewUtils.showSnackbar(fragment.binding.root as NestedScrollView, messageId, 0)

    fragment.reload()
}

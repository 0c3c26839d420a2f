/*
 * Starts an email to the participant carried in the click bundle, or shows an error snackbar when
 * no email can be started.
 */
package app.meetings.participants

import android.os.Bundle
import android.text.TextUtils
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

class SendEmailClickHandler(private val fragment : MeetingParticipantsFragment)
    : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        with(fragment) {
            // The value is null when the key is absent; a value of another type makes the cast
            // throw.
            val participant = bundle["EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT"] as MeetingParticipant?
            val emailStarted = participant?.let { p ->
                if (p.id != null && p.email != null) {
                    ViewUtils.sendEmail(
                        requireContext(),
                        parentFragmentManager,
                        p.user?.id,
                        p.email!!,
                        TextUtils.join(" ", listOfNotNull(p.user?.lastName, p.user?.firstName))
                    )
                    true
                } else {
                    false
                }
            } ?: false
            if (!emailStarted) {
                ViewUtils.showSnackbar(binding.root, R.string.fragment_employee_meeting_participant_send_email_error_message)
            }
        }
    }
}

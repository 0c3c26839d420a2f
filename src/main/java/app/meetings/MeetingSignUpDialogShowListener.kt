/*
 * Sets up the sign-up dialog's positive button once the dialog is shown, so the chosen reason is
 * checked before the dialog closes. With a reason picked, it dismisses the dialog and runs
 * meetingSignUp in the fragment's lifecycle scope. It then turns the result into a snackbar
 * message: a gendered success text, a reason-specific error for known API error codes, or a
 * generic error otherwise. The fragment reloads after either outcome.
 */
package app.meetings

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import users.CurrentUser
import pl.edu.po.mobilny.databinding.RegistrationsMeetingDateSigningBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment
import pl.edu.velvaro.mobilny.usosapi.ApiException
import pl.edu.velvaro.mobilny.usosapi.meetingSignUp
import app.ui.util.ViewUtils
import app.ui.util.genderedString

class MeetingSignUpDialogShowListener(
    private val fragment: MeetingDatesFragment,
    private val dialog: AlertDialog,
    private val binding: RegistrationsMeetingDateSigningBinding,
    private val meetingDate: MeetingDate
) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        // The click listener is set in onShow because the dialog's buttons exist only after it is
        // shown. Replacing the listener also stops the automatic dismiss, so the dialog stays open
        // when validation fails.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // an item id of 0 means no meeting reason has been chosen
            if (binding.meetingReason.selectedItemId == 0L) {
                // The error is shown inside the still-open dialog, so the user can pick a reason
                // and press again.
                binding.textViewError.text =
                    fragment.getString(R.string.fragment_meeting_date_sign_up_no_meeting_reason_message)
            } else {
                dialog.dismiss()
                // The coroutine belongs to the fragment's lifecycle and is cancelled if the
                // fragment is destroyed before the call returns.
                fragment.lifecycleScope.launch {
                    val error = kotlin.runCatching {
                        // The selected spinner item is cast to Substantiation to get the reason
                        // id. The comment text is sent as typed and may be empty.
                        meetingSignUp(
                            meetingDate.id,
                            (binding.meetingReason.selectedItem as Substantiation).id,
                            binding.comment.text.toString()
                        )
                    }.exceptionOrNull()
                    val message = if (error == null)
                        fragment.requireContext()
                            .genderedString(
                                CurrentUser.current()!!,
                                MeetingDatesFragment.SIGN_UP_SUCCESS_MESSAGE
                            )
                    else {
                        // Only an ApiException carries a code. Any other exception, or a missing
                        // nested error, leaves errorCode null and leads to the generic message.
                        val errorCode = (error as? ApiException)?.error?.error
                        val resId = when (errorCode) {
                            "seats_limit_exceeded" -> R.string.fragment_meetings_error_seats_limit_exceeded
                            "user_already_subscribed" -> R.string.fragment_meetings_error_user_already_subscribed
                            "meeting_date_ended" -> R.string.fragment_meetings_error_meeting_date_ended
                            "meeting_date_not_begun" -> R.string.fragment_meetings_error_meeting_date_not_begun
                            "meeting_not_active" -> R.string.fragment_meetings_error_meeting_not_active
                            "non_usos_person_email_subscribed" -> R.string.fragment_meetings_error_non_usos_person_email_subscribed
                            "no_user_permissions" -> R.string.fragment_meetings_error_no_user_permissions
                            else -> null
                        }
                        // A mapped code fills the with-reason template with its own text. For
                        // example, seats_limit_exceeded inserts the seats-limit string. An
                        // unmapped code yields null, so the elvis branch uses the generic message.
                        resId?.let {
                            fragment.requireContext()
                                .getString(
                                    R.string.fragment_meeting_sign_up_error_message_with_reason,
                                    fragment.requireContext().getString(resId)
                                )
                        }
                            ?: fragment.requireContext()
                                .getString(R.string.fragment_meeting_date_sign_up_error_message)
                    }
                    ViewUtils.showSnackbar(fragment.binding.root, message)
                    fragment.reload()
                }
            }
        }
    }
}

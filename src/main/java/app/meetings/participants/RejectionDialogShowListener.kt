/*
 * Wires the rejection dialog's positive button once the dialog is shown, because AlertDialog only
 * exposes its buttons after show. A press reads the chosen reason and comment, calls
 * rejectMeetingParticipant in the fragment's lifecycle scope, and reports the outcome in a
 * snackbar. The dialog is then dismissed and the fragment reloaded whether the call succeeded or
 * not.
 */
package app.meetings.participants

import androidx.lifecycle.lifecycleScope
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.ui.util.AppLog
import app.ui.util.ViewUtils
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.ParticipantsBinding
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation
import pl.edu.velvaro.mobilny.usosapi.rejectMeetingParticipant

class RejectionDialogShowListener(
    private val fragment: MeetingParticipantsFragment,
    private val dialog: AlertDialog,
    private val substantiations: List<Substantiation>,
    private val binding: ParticipantsBinding,
    private val participantId: String
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        // Setting the button's own click listener stops AlertDialog from dismissing on its own, so
        // the dialog stays open until the request ends.
        dialog
            .getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener {
                // The "-13" entry stands for no substantiation and is sent as null
                val substantiation = substantiations.getOrNull(binding.rejectionReason.selectedItemId)?.id.takeIf { it != "-13" }

                fragment.lifecycleScope.launch {
                    // runCatching turns any failure into a value, so the snackbar, dismiss and
                    // reload below still run.
                    val error = runCatching {
                        rejectMeetingParticipant(
                            participantId,
                            substantiation,
                            binding.comment.text.toString()
                        )
                    }.exceptionOrNull()

                    val message = if (error == null) {
                        R.string.fragment_employee_meeting_participant_rejection_success_message
                    } else {
                        AppLog.e(error.message)
                        R.string.fragment_employee_meeting_participant_rejection_error_message
                    }
                    ViewUtils.showSnackbar(fragment.binding.root, message, Snackbar.LENGTH_LONG)

                    dialog.dismiss()
                    fragment.reload()

                    ViewUtils.hideKeyboard(binding.root)
                }
            }
    }
}

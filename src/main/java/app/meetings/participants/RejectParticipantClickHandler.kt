/*
 * Opens the dialog for rejecting a meeting participant. The handler first checks for a participant
 * id and a meeting date id. It then fills a picker with a no-reason entry followed by the view
 * model's rejection substantiations. Further handling is passed to RejectionDialogShowListener and
 * RejectionDialogCancelListener.
 */
package app.meetings.participants

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import app.ui.util.ViewUtils
import com.google.android.material.snackbar.Snackbar
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation
import pl.edu.po.mobilny.databinding.ParticipantsBinding

class RejectParticipantClickHandler(private val fragment : MeetingParticipantsFragment)
    : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        with(fragment) {
            val participantId = bundle.getString("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT_ID")
            // A null model, a null meetingDate or a blank date id counts as missing, and so does a
            // missing or blank participant id.
            if (participantId.isNullOrBlank()
                || viewModel.model.value?.meetingDate?.id.isNullOrBlank()
            ) {
                ViewUtils.showSnackbar(
                    binding.root,
                    getString(R.string.fragment_employee_meeting_participant_rejection_error_message),
                    Snackbar.LENGTH_LONG
                )
                // Because with is inline, this return leaves invoke itself.
                return
            }

            // This local binding shadows the fragment's binding until the end of the block, so
            // every later use of binding refers to the dialog layout.
            val binding = ParticipantsBinding
                .inflate(requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            val noReasonText = requireContext().getString(R.string.fragment_employee_meeting_adding_participant_meeting_no_reason)
            // Placeholder entry listed before the real rejection reasons
            val dummySubstantiation = Substantiation(
                ApiField("-13"),
                ApiField(LangDict(noReasonText, noReasonText)),
                ApiField.EMPTY
            )
            // The placeholder is always at index 0, so picker positions are one ahead of
            // rejectionSubstantiations. A null model leaves only the placeholder.
            val substantiations = listOf(dummySubstantiation) + (viewModel.model.value?.rejectionSubstantiations ?: emptyList())
            binding.rejectionReason.setItems(substantiations.map { it.name })
            val popup = AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.fragment_employee_meeting_participant_rejection_title)
                setView(binding.root)
                setIcon(R.drawable.ic_baseline_close_24)
                // The null listener gives the default dismiss-on-click. The created dialog is
                // passed to RejectionDialogShowListener, which runs once the dialog is shown.
                setPositiveButton(R.string.popup_reject_button_label, null)
                setNegativeButton(R.string.cancel, RejectionDialogCancelListener(binding))
            }.create()
            // The listener is set before show() so that it fires for this showing.
            popup.setOnShowListener(
                RejectionDialogShowListener(
                    fragment = fragment,
                    dialog = popup,
                    substantiations = substantiations,
                    binding = binding,
                    participantId = participantId
                )
            )
            popup.show()
        }
    }
}

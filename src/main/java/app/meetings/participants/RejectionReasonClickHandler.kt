/*
 * Shows a read-only dialog with a rejection reason and an optional comment. The dialog has a
 * single close button handled by CancelDialogListener.
 */
package app.meetings.participants

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import pl.edu.po.mobilny.databinding.RegistrationsRejectionReasonBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment

class RejectionReasonClickHandler(val fragment : MeetingParticipantsFragment)
    : Function2<String?, String?, Unit> {

    override fun invoke(reason: String?, comment: String?) {
        with(fragment) {
            // The layout is inflated with a null parent and attachToParent set to false, because
            // setView supplies the container.
            val view = RegistrationsRejectionReasonBinding.inflate(
                LayoutInflater.from(requireContext()),
                null,
                false
            )
            with(view) {
                textViewRejectionSubstantiation.text = reason
                textViewRejectionSubstantiationComment.text = comment
                // A null or blank comment hides both the comment text and its label, so only the
                // reason remains.
                if (comment.isNullOrBlank()) {
                    textViewRejectionSubstantiationComment.visibility = View.GONE
                    textViewRejectionSubstantiationCommentLabel.visibility = View.GONE
                } else {
                    // The labels are underlined only when both reason and comment are shown.
                    // OR-ing in the flag keeps each label's other paint flags.
                    textViewRejectionSubstantiationLabel.paintFlags = textViewRejectionSubstantiationLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    textViewRejectionSubstantiationCommentLabel.paintFlags = textViewRejectionSubstantiationCommentLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }
            AlertDialog.Builder(requireContext()).apply {
                setView(view.root)
                setNegativeButton(R.string.fragment_meeting_dialog_close, CancelDialogListener)
            }.create().show()
        }
    }
}

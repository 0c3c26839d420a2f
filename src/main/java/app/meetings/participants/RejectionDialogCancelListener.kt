/*
 * Dialog button listener that cancels the rejection dialog and then hides the keyboard, passing
 * the binding's root view.
 */
package app.meetings.participants

import android.content.DialogInterface
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.databinding.ParticipantsBinding

class RejectionDialogCancelListener(
    private val binding: ParticipantsBinding
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        ViewUtils.hideKeyboard(binding.root)
    }
}

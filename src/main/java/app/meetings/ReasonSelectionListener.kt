package app.meetings

import android.content.DialogInterface
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.databinding.RegistrationsMeetingDateSigningBinding

/** Hides the keyboard of the sign-up dialog whenever it closes (saved or cancelled). */
class ReasonSelectionListener(private val binding: RegistrationsMeetingDateSigningBinding) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        ViewUtils.hideKeyboard(binding.root)
    }
}

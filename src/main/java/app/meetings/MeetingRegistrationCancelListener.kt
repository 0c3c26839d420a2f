/*
 * Hides the soft keyboard for the meeting date signing layout whenever the dialog that uses it is
 * cancelled.
 */
package app.meetings

import android.content.DialogInterface
import pl.edu.po.mobilny.databinding.RegistrationsMeetingDateSigningBinding
import app.ui.util.ViewUtils

class MeetingRegistrationCancelListener(private val binding: RegistrationsMeetingDateSigningBinding) : DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface?) {
        ViewUtils.hideKeyboard(binding.root)
    }

}

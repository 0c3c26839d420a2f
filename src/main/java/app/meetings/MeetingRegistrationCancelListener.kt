package app.meetings

import android.content.DialogInterface
import pl.edu.po.mobilny.databinding.MeetingRegistrationBinding
import app.ui.util.ViewUtils

class MeetingRegistrationCancelListener(private val binding: MeetingRegistrationBinding) : DialogInterface.OnCancelListener {

    /**
     * Hides the soft keyboard when the registration dialog is cancelled.
     */
    override fun onCancel(dialogInterface: DialogInterface?) {
        ViewUtils.hideKeyboard(binding.root)
    }

}

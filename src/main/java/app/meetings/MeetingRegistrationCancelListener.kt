package app.meetings

import android.content.DialogInterface
import registrationbinding.MeetingRegistrationBinding
import utils.hideKeyboard

class MeetingRegistrationCancelListener(private val binding: MeetingRegistrationBinding) : DialogInterface.OnCancelListener {

    /**
     * Hides the soft keyboard when the registration dialog is cancelled.
     */
    override fun onCancel(dialogInterface: DialogInterface?) {
        binding.root.hideKeyboard()
    }

}

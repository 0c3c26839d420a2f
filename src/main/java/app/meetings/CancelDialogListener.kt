/*
 * Cancels the owning dialog on any button press, ignoring which.
 */
package app.meetings

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}

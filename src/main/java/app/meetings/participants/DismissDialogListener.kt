/*
 * Stateless dialog button listener that cancels its dialog whichever button fired.
 */
package app.meetings.participants

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.cancel()
    }
}

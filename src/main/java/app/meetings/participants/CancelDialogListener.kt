/*
 * Shared dialog button handler that cancels whichever dialog was clicked.
 */
package app.meetings.participants

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.cancel()
  }

}

/*
 * Dialog button handler that deletes one note through the API in the fragment's lifecycle scope,
 * then dismisses the dialog, reports the outcome in a snackbar and reloads the fragment.
 */
package app.meetings.participants

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.content.DialogInterface
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment
import pl.edu.velvaro.mobilny.entities.meetings.NoteType
import pl.edu.velvaro.mobilny.usosapi.meetingsDeleteNote

class DeleteNoteListener(
  private val fragment: MeetingParticipantFragment,
  private val noteId: String,
  private val noteType: NoteType
) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    fragment.lifecycleScope.launch {
      // Any exception from the delete call is captured rather than thrown, so failure only changes
      // which message is shown.
      val result = kotlin.runCatching {
        meetingsDeleteNote(noteId, noteType.apiValue)
      }
      val messageStringId = when {
        result.isSuccess -> R.string.fragment_meeting_participant_delete_note_successful
        else -> R.string.fragment_meeting_participant_delete_note_error_occurred
      }
      // Dismissal, snackbar and reload run after both success and failure.
      dialog.dismiss()
      ViewUtils.showSnackbar(fragment.binding.root, fragment.requireContext().getString(messageStringId))
      fragment.reload()
    }
  }
}

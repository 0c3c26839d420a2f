/*
 * Suspending save of a participant's public and private notes, sending only the notes whose field
 * text differs from the stored text. Afterwards the keyboard is hidden, a success or error
 * snackbar is shown and the fragment reloads, whatever the result.
 */
package app.meetings.participants

import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment
import pl.edu.velvaro.mobilny.entities.meetings.NoteType
import pl.edu.velvaro.mobilny.usosapi.meetingsPutNote

suspend fun saveNotes(fragment: MeetingParticipantFragment, item: ParticipantDetails) {
  val result = kotlin.runCatching {
    val publicNewText = fragment.binding.publicNote.editText?.text?.toString()
    val privateNewText = fragment.binding.privateNote.editText?.text?.toString()

    // A missing stored note counts as empty, so an empty field with no existing note sends
    // nothing.
    val publicPreviousText = item.publicNote?.publicNote.orEmpty()
    val privatePreviousText = item.privateNote?.privateNote.orEmpty()


    // Any exception, including a null id hitting !!, ends the block; if the public save succeeds
    // and the private one fails, the public change stays but the error message is shown.
    if (publicNewText != publicPreviousText) {
      meetingsPutNote(
        item.faculty.id!!,
        item.term?.id!!,
        item.student?.id!!,
        NoteType.PUBLIC.apiValue,
        publicNewText ?: ""
      )
    }

    if (privateNewText != privatePreviousText) {

      meetingsPutNote(
        item.faculty.id!!,
        item.term?.id!!,
        item.student?.id!!,
        NoteType.PRIVATE.apiValue,
        privateNewText ?: ""
      )
    }
  }
  val messageStringId = when {
    result.isSuccess -> R.string.fragment_meeting_participant_add_note_successfully_added
    else -> R.string.fragment_meeting_participant_add_note_error_occurred
  }
  ViewUtils.apply {
    hideKeyboard(fragment.binding.root)
    showSnackbar(fragment.binding.root, messageStringId)
  }
  fragment.reload()
}

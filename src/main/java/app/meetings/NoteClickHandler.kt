/*
 * Shows a note's text in a dialog inflated from the note layout, with a single close button that
 * cancels it. Each call builds a fresh binding and dialog, so nothing is kept between clicks, and
 * the fragment must be attached for requireContext to succeed.
 */
package app.meetings

import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import pl.edu.po.mobilny.databinding.RegistrationsPublicNoteBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment

class NoteClickHandler(
    val fragment: MeetingsCartFragment
) : Function1<String, Unit> {
    override fun invoke(note: String) {
        val inflater = LayoutInflater.from(fragment.requireContext())
        val binding = RegistrationsPublicNoteBinding.inflate(inflater)
        binding.noteText.text = note
        val builder = AlertDialog.Builder(fragment.requireContext())
        builder.setView(binding.root)
        builder.setNegativeButton(R.string.fragment_meeting_dialog_close, CancelDialogListener)
        builder.create().show()
    }
}

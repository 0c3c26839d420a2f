/*
 * Toggles a participant fragment's save button as notes are edited. The button is visible while
 * either note differs from the value given at construction, and hidden once both match again. Only
 * afterTextChanged does any work.
 */
package app.meetings.participants

import android.text.Editable
import android.text.TextWatcher
import android.view.View.GONE
import android.view.View.VISIBLE
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment

class NoteTextWatcher(private val fragment: MeetingParticipantFragment, private val initialPublicNote: String?, private val initialPrivateNote: String?) : TextWatcher {
    /**
     * Both fields are read again whatever the edited text was, so one watcher can serve both
     * notes.
     */
    override fun afterTextChanged(s: Editable) {
        // A null initial note never equals text read from an existing field, so that case counts
        // as changed.
        val publicNote = fragment.binding.publicNote.editText?.text?.toString()
        val privateNote = fragment.binding.privateNote.editText?.text?.toString()

        // The save button is shown only while either note differs from its initial text
        fragment.binding.save.visibility = if (publicNote != initialPublicNote || privateNote != initialPrivateNote) VISIBLE else GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}

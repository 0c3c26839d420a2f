/*
 * Shows one meeting participant's profile, study programmes and notes, and lets the user edit or
 * delete the public and private notes. The base fragment is given the view model class; this class
 * inflates the layout in createContentView and fills it in bindModel from a ParticipantDetails.
 * bindModel sets up the person header, builds one row per programme, fills both note fields and
 * hands this fragment and the model to the listener classes for clicks and text changes.
 * showDeleteNoteDialog asks for confirmation and passes the note id and type to
 * DeleteNoteListener.
 */
package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import localization.localized
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.meetings.participants.CancelDialogListener
import app.meetings.participants.DeleteNoteListener
import app.meetings.participants.MailClickListener
import app.meetings.participants.NoteTextWatcher
import app.meetings.participants.SaveNotesClickListener
import app.meetings.participants.PrivateNoteClickListener
import app.meetings.participants.PublicNoteClickListener
import app.meetings.participants.ShowUserDisplayLambda

import com.squareup.picasso.Picasso

import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosFragment
import pl.edu.velvaro.mobilny.entities.meetings.Action
import pl.edu.velvaro.mobilny.entities.meetings.NoteType
import pl.edu.velvaro.mobilny.entities.progs.ProgrammeStatus

import pl.edu.po.mobilny.databinding.DeleteNoteTitleBinding

import pl.edu.po.mobilny.databinding.MeetingParticipantBinding


import app.meetings.participants.ParticipantDetails
import users.CurrentUser

class MeetingParticipantFragment :
    UsosFragment<MeetingParticipantViewModel, ParticipantDetails>(
        MeetingParticipantViewModel::class
    ) {

    /**
     * Set only in createContentView, so bindModel and any other access before it would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MeetingParticipantBinding

    override val titleRes get() = R.string.fragment_meeting_registrations_title

    override val navItemId get() = R.id.nav_employee_registrations

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing true attaches the inflated layout to container right away, and its root is
        // returned as the content view.
        binding = MeetingParticipantBinding.inflate(inflater, container, true)
        return binding.root
    }

    override fun bindModel(model: ParticipantDetails) {
        val participant = model.participantUser

        with(binding) {
            personView.run {
                // The !! throws a NullPointerException if the participant has no user object.
                bind(user = CurrentUser.fromUser(participant.user!!), reversed = true)

                // The mail icon needs both the SEND_EMAIL action and a non-blank address; either
                // one missing hides it.
                isUserMailVisible = participant.lecturerActions.contains(Action.SEND_EMAIL)
                        && !participant.email.isNullOrBlank()
                setOnPersonClickListener(ShowUserDisplayLambda(this@MeetingParticipantFragment, participant))
                setOnMailClickListener(MailClickListener(this, this@MeetingParticipantFragment, participant))
            }

            // Clearing old rows first keeps a repeated bind from adding each programme twice.
            layoutStudiesContainer.removeAllViews()
            // A null student or an empty programme list hides the whole studies section.
            layoutStudies.visibility =
                if (!model.student?.programmes.isNullOrEmpty()) View.VISIBLE else View.GONE
            model.student?.programmes.orEmpty().forEach { programme ->
                val view =
                    LayoutInflater.from(context).inflate(
                        R.layout.fragment_user_info_faculties,
                        layoutStudiesContainer,
                        false
                    )
                val textViewPrimary = view.findViewById<TextView>(R.id.textViewPrimary)
                val textViewSecondary = view.findViewById<TextView>(R.id.textViewSecondary)
                textViewPrimary.text = programme.programme?.name.localized()
                // Both graduated statuses share one string, and a null status gives no status text
                // at all.
                val statusText = when (programme.status) {
                    ProgrammeStatus.ACTIVE -> getString(R.string.fragment_user_active_student)
                    ProgrammeStatus.GRADUATED_DIPLOMA -> getString(R.string.fragment_user_graduated)
                    ProgrammeStatus.GRADUATED_END_OF_STUDY -> getString(R.string.fragment_user_graduated)
                    ProgrammeStatus.GRADUATED_BEFORE_DIPLOMA -> getString(R.string.fragment_user_before_diploma)
                    ProgrammeStatus.CANCELLED -> getString(R.string.fragment_user_study_cancelled)
                    null -> null
                }
                // listOfNotNull drops whichever part is missing and joinToString uses ", ", so a
                // status plus an admission date reads "status, admission", and neither gives an
                // empty line.
                textViewSecondary.text = listOfNotNull(
                    statusText,
                    programme.admissionDate?.let { getString(R.string.fragment_user_study_admission, it) }
                ).joinToString()
                val imageView = view.findViewById<ImageView>(R.id.imageViewFaculty)
                // With no 50x50 logo URL the elvis branch runs and the image is hidden; otherwise
                // Picasso loads the logo into the shown view.
                programme.programme?.faculty?.logoUrls?.photo50x50?.let {
                    imageView.visibility = View.VISIBLE
                    Picasso.get().load(it).into(imageView)
                } ?: run {
                    imageView.visibility = View.GONE
                }
                // The row was inflated without attaching, so it is added here explicitly.
                layoutStudiesContainer.addView(view)
            }

            val privateNote = model.privateNote?.privateNote
            val publicNote = model.publicNote?.publicNote
            // A missing note is shown as an empty, editable field.
            binding.privateNote.editText?.setText(privateNote ?: "", TextView.BufferType.EDITABLE)
            binding.publicNote.editText?.setText(publicNote ?: "", TextView.BufferType.EDITABLE)
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // note to delete.
            binding.imageButtonDeletePublicNote.visibility =
                if (publicNote.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            binding.imageButtonDeletePrivateNote.visibility =
                if (privateNote.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            binding.imageButtonDeletePublicNote.setOnClickListener(
                PublicNoteClickListener(this@MeetingParticipantFragment, model)
            )
            binding.imageButtonDeletePrivateNote.setOnClickListener(
                PrivateNoteClickListener(this@MeetingParticipantFragment, model)
            )
            binding.save.setOnClickListener(
                SaveNotesClickListener(this@MeetingParticipantFragment, model)
            )
            // Save starts hidden on every bind.
            binding.save.visibility = View.GONE

            // Each field gets its own NoteTextWatcher, built with the notes as loaded, where null
            // becomes an empty string.
            listOf(binding.publicNote, binding.privateNote).forEach {
                it.editText?.addTextChangedListener(
                    NoteTextWatcher(this@MeetingParticipantFragment, publicNote.orEmpty(), privateNote.orEmpty())
                )
            }
        }
    }

    fun showDeleteNoteDialog(id: String, noteType: NoteType) {
        val dialogBinding: DeleteNoteTitleBinding = DeleteNoteTitleBinding.inflate(
            LayoutInflater.from(context)
        )
        // Any other note type leaves the title as set by the inflated layout.
        when (noteType) {
            NoteType.PUBLIC -> dialogBinding.titleTv.text =
                getString(R.string.fragment_meeting_participant_delete_note_are_you_sure_public_note)
            NoteType.PRIVATE -> dialogBinding.titleTv.text =
                getString(R.string.fragment_meeting_participant_delete_note_are_you_sure_private_note)
            else -> {
            }
        }
        // requireContext throws if the fragment is no longer attached when the dialog is
        // requested.
        AlertDialog.Builder(requireContext()).apply {
            setView(dialogBinding.root)
            setNegativeButton(R.string.popup_cancel_button_label, CancelDialogListener)
            // Confirming hands the same id and note type to DeleteNoteListener; cancelling goes to
            // CancelDialogListener.
            setPositiveButton(
                R.string.popup_delete_button_label,
                DeleteNoteListener(this@MeetingParticipantFragment, id, noteType)
            )
        }.create().show()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}

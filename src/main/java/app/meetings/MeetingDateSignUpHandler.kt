package app.meetings

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.people.ParticipantsAdapter
import pl.edu.po.mobilny.databinding.RegistrationsMeetingDateSigningBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment
import androidx.core.text.HtmlCompat

class MeetingDateSignUpHandler(
    val receiver: MeetingDatesFragment
) : Function2<MeetingDate, MeetingDatesModel, Unit> {
    override fun invoke(date: MeetingDate, model: MeetingDatesModel) {
        // This is negative when acceptances exceed the limit. Anything at or below zero counts as
        // full.
        val acceptingSpaces = date.seatsLimit - date.acceptedParticipantsCount
        val accepting = acceptingSpaces > 0
        // Reserve seats only count once the main list is full. For example, limit 10 with 10
        // accepted, and reserve 5 with 2 waiting, gives true.
        val spares = date.reserveSeatsLimit - date.waitingParticipantsCount > 0 && !accepting
        // Sign-up goes to the waiting list
        val reservable = spares
        val inflater = receiver.requireContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        val binding = RegistrationsMeetingDateSigningBinding.inflate(inflater)

        val noReason = receiver.requireContext().getString(
            R.string.fragment_employee_meeting_adding_participant_meeting_no_reason
        )
        // A "no reason" entry with id -13 always comes first, ahead of the model's
        // substantiations.
        binding.meetingReason.adapter = ParticipantsAdapter(
            receiver.requireContext(),
            listOf(
                Substantiation(
                    ApiField("-13"),
                    ApiField(LangDict(noReason, noReason)),
                    ApiField.EMPTY
                )
            ) + model.substantiations
        )

        val dialogBuilder = AlertDialog.Builder(receiver.requireContext())

        dialogBuilder.setTitle(R.string.fragment_meeting_registration_for_meeting_main_list)
        dialogBuilder.setView(binding.root)
        dialogBuilder.setPositiveButton(R.string.save, null)
        dialogBuilder.setNegativeButton(
            R.string.cancel,
            SignUpCancelListener
        )

        dialogBuilder.setOnDismissListener(ReasonSelectionListener(binding))
        dialogBuilder.setOnCancelListener(MeetingRegistrationCancelListener(binding))

        // For the waiting list, the earlier title is replaced, the disclaimer is shown and the
        // warning icon is tinted red.
        if (reservable) {
            val icon = receiver.requireContext().getDrawable(R.drawable.ic_warning_blue_64dp)
            binding.reserveListDisclaimer.text = HtmlCompat.fromHtml(
                receiver.getString(R.string.fragment_meeting_waiting_list_disclaimer),
                63
            )
            binding.reserveListDisclaimer.visibility = View.VISIBLE
            icon?.setTint(Color.RED)
            dialogBuilder.setTitle(R.string.fragment_meeting_registration_for_waiting_meeting_list)
            dialogBuilder.setIcon(icon)
        }

        val dialog = dialogBuilder.create()

        // The show listener needs the built dialog, so it is attached after create() and before
        // show().
        dialog.setOnShowListener(
            MeetingSignUpDialogShowListener(
                receiver,
                dialog,
                binding,
                date
            )
        )

        dialog.show()
    }
}

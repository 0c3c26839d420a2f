/*
 * Builds and shows the sign-up dialog for one meeting date. Seat counts decide whether the date
 * still has main-list seats or only reserve ones. A reason picker is filled with a default
 * no-reason entry followed by the model's substantiations. When only reserve seats remain, the
 * dialog switches to the waiting-list title, a red warning icon and a disclaimer. The dialog,
 * binding and date are then handed to a show listener before the dialog is displayed.
 */
package app.meetings

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import app.people.ParticipantsAdapter
import pl.edu.po.mobilny.databinding.RegistrationsMeetingDateSigningBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment

class MeetingDateSignUpHandler(
    val fragment: MeetingDatesFragment
) : Function2<MeetingDate, MeetingDatesModel, Unit> {
    override fun invoke(date: MeetingDate, model: MeetingDatesModel) {
        // Free main-list seats; for example, limit 10 with 7 accepted gives 3, so accepting is
        // true.
        val acceptingSpaces = date.seatsLimit - date.acceptedParticipantsCount
        val accepting = acceptingSpaces > 0
        // Reserve seats only count once the main list is full. For example, limit 10 with 10
        // accepted, and reserve 5 with 2 waiting, gives true.
        // Sign-up goes to the waiting list
        val reservable = date.reserveSeatsLimit - date.waitingParticipantsCount > 0 && !accepting
        val inflater = fragment.requireContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        val binding = RegistrationsMeetingDateSigningBinding.inflate(inflater)

        val noReason = fragment.requireContext().getString(
            R.string.fragment_employee_meeting_adding_participant_meeting_no_reason
        )
        // The placeholder entry always comes first, ahead of the model's substantiations, and
        // fills both dictionary fields with the same localized no-reason text.
        binding.meetingReason.adapter = ParticipantsAdapter(
            fragment.requireContext(),
            listOf(
                Substantiation(
                    ApiField("-13"),
                    ApiField(LangDict(noReason, noReason)),
                    ApiField.EMPTY
                )
            ) + model.substantiations
        )

        val dialogBuilder = AlertDialog.Builder(fragment.requireContext())

        dialogBuilder.setTitle(R.string.fragment_meeting_registration_for_meeting_main_list)
        dialogBuilder.setView(binding.root)
        // With a null listener the save button is still shown; the dialog, binding and date are
        // handed to the show listener set below.
        dialogBuilder.setPositiveButton(R.string.save, null)
        dialogBuilder.setNegativeButton(
            R.string.cancel,
            CancelDialogListener
        )

        dialogBuilder.setOnDismissListener(ReasonSelectionListener(binding))
        dialogBuilder.setOnCancelListener(MeetingRegistrationCancelListener(binding))

        // Overrides the main-list title set earlier, so the dialog title reflects the waiting list
        // only in this case.
        if (reservable) {
            val icon = fragment.requireContext().getDrawable(R.drawable.ic_warning_blue_64dp)
            binding.reserveListDisclaimer.text = HtmlCompat.fromHtml(
                fragment.getString(R.string.fragment_meeting_waiting_list_disclaimer),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            binding.reserveListDisclaimer.visibility = View.VISIBLE
            // A null drawable skips the tint, and setIcon then receives null.
            icon?.setTint(Color.RED)
            dialogBuilder.setTitle(R.string.fragment_meeting_registration_for_waiting_meeting_list)
            dialogBuilder.setIcon(icon)
        }

        val dialog = dialogBuilder.create()

        dialog.setOnShowListener(
            MeetingSignUpDialogShowListener(
                fragment,
                dialog,
                binding,
                date
            )
        )

        dialog.show()
    }
}

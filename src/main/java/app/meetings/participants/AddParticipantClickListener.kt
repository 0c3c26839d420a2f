/*
 * Opens the add-participant dialog from the participants screen. On each click it builds the
 * dialog's argument bundle from the meeting data and attaches a ReloadAction, built from the same
 * fragment and data, as the dismiss callback. It then shows the dialog through the parent fragment
 * manager.
 */
package app.meetings.participants

import android.view.View
import androidx.core.os.bundleOf
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.AddParticipantFragment
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment

class AddParticipantClickListener(
        private val fragment: MeetingParticipantsFragment,
        private val meetingData: MeetingParticipantsModel
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val addParticipantFragment = AddParticipantFragment()
        addParticipantFragment.arguments = bundleOf(
                Pair("SUBSTANTIATIONS", meetingData.meetingSubstantiations),
                Pair("MEETING_DATE", meetingData.meetingDate),
                Pair("MEETING", meetingData.meeting)
        )
        addParticipantFragment.onDismissCallback = ReloadAction(fragment, meetingData)
        addParticipantFragment.show(
                fragment.parentFragmentManager,
                AddParticipantFragment::class.simpleName
        )
    }

}

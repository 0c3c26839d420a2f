package app.meetings.participants

import android.view.View
import app.util.BundleBuilder
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.AddParticipantFragment
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment

class AddParticipantClickListener(
        private val fragment: MeetingParticipantsFragment,
        private val meetingData: MeetingParticipantsModel
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val addParticipantFragment = AddParticipantFragment()
        addParticipantFragment.arguments = BundleBuilder.build(
                Pair("SUBSTANTIATIONS", meetingData.meetingSubstantiations),
                Pair("MEETING_DATE", meetingData.meetingDate),
                Pair("MEETING", meetingData.meeting)
        )
        // Dismissing the dialog runs ReloadAction, so the participant list is rebuilt after an
        // add.
        addParticipantFragment.onDismissCallback = ReloadAction(fragment, meetingData)
        // The dialog is tagged with the fragment's simple class name.
        addParticipantFragment.show(
                fragment.o1(),
                AddParticipantFragment::class.simpleName
        )
    }

}

package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesViewModel

class MeetingDatesViewClickListener(private val fragment: MeetingDatesFragment)
    : View.OnClickListener {

    /**
     * Any click leaves selection mode. The cast assumes the fragment's view model is a
     * MeetingDatesViewModel.
     */
    override fun onClick(view: View?) {
        (fragment.viewModel as MeetingDatesViewModel).setSelecting(false)
    }
}

package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesViewModel

class RefreshClickListener(
        private val fragment: MeetingDatesFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Throws ClassCastException if the fragment's viewModel is not a MeetingDatesViewModel.
        val viewModel = fragment.viewModel as MeetingDatesViewModel
        viewModel.refresh(true)
    }

}

package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingsFragment
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingsViewModel

class MeetingsReloadClickListener(private val fragment: MeetingsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Throws ClassCastException unless the fragment's viewModel is a MeetingsViewModel.
        fragment.apply {
            (viewModel as MeetingsViewModel).reloadData(false)
        }
    }
}

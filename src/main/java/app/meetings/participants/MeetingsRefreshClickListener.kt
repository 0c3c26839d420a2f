package app.meetings.participants

import android.view.View

import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingsFragment
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingsViewModel

class MeetingsRefreshClickListener(
    private val fragment: MeetingsFragment
) : View.OnClickListener {
    /**
     * Throws ClassCastException unless viewModel is a MeetingsViewModel; always passes true to
     * refresh.
     */
    override fun onClick(view: View?) {
        (fragment.viewModel as MeetingsViewModel).refresh(true)
    }
}

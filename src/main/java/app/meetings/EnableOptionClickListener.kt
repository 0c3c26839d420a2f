package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment

class EnableOptionClickListener(
    val fragment: MeetingDatesFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view is ignored; this always turns the option on.
        fragment.viewModel.setIncomingOnly(true)
    }
}

package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment

class UpcomingDatesClickListener(
    val fragment: MeetingDatesFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The clicked view is ignored; this always shows the upcoming dates.
        fragment.viewModel.setIncomingOnly(true)
    }
}

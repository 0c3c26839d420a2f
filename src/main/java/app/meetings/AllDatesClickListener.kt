package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment

class AllDatesClickListener(
    val fragment: MeetingDatesFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mirrors UpcomingDatesClickListener; it always shows all dates, whatever view was
        // clicked.
        fragment.viewModel.setIncomingOnly(false)
    }
}

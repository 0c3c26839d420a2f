package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment

class DisableOptionClickListener(
    val fragment: MeetingDatesFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mirrors EnableOptionClickListener; it always turns the option off, whatever view was
        // clicked.
        fragment.viewModel.setIncomingOnly(false)
    }
}

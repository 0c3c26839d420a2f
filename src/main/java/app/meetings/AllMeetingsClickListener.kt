package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFragment

internal class AllMeetingsClickListener(val fragment: MeetingsFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    // The view model is looked up on each click, then the list shows all meetings.
    fragment.viewModel.setUpcoming(false)
  }
}

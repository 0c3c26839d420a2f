package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFragment

internal class MeetingsCheckAllClickListener(val fragment: MeetingsFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    // The view model is looked up on each click, then every entry is marked checked.
    fragment.viewModel.setUpcoming(true)
  }
}

package app.meetings

import android.widget.CompoundButton
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFragment

internal class MeetingsCheckedChangeListener(
  val fragment: MeetingsFragment
) : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    val viewModel = fragment.viewModel
    val current = viewModel.mutableModel.value
    // With no model present, the toggle changes nothing.
    if (current != null) {
      // The copy carries the new flag and is set both on the live value and through
      // updateModel.
      val updated = current.copy(onlyActive = isChecked)
      viewModel.mutableModel.value = updated
      viewModel.updateModel(updated)
    }
  }
}

package app.meetings

import android.widget.CompoundButton
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment

class AllDatesSwitchListener(
    val fragment: MeetingDatesFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val viewModel = fragment.viewModel
        // Single-date mode is the inverse of the checked state. Until the model has a value,
        // toggling does nothing.
        val newState = !isChecked
        val oldState = viewModel.mutableModel.value ?: return
        val newModel = oldState.copy(showSingleDate = newState)
        viewModel.mutableModel.value = newModel
        viewModel.updateModel(newModel)
    }
}

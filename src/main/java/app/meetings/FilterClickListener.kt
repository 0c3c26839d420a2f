/*
 * Applies a chosen filter on click by copying the view model's current model, publishing the copy,
 * and then updating from it; nothing happens while no model is set.
 */
package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFilter

class FilterClickListener(
    val binder: FilterChipBinder,
    val filter: MeetingsFilter
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = binder.fragment.viewModel
        val current = viewModel.mutableModel.value ?: return
        // same cart content with the selected filter
        val newModel = current.copy(filter = filter)
        viewModel.mutableModel.value = newModel
        viewModel.updateModel(newModel)
    }
}

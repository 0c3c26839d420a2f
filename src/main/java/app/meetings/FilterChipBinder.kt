/*
 * Binds a filter chip by marking it selected when it equals the model's current filter, and wires
 * a click listener carrying this binder and that filter.
 */
package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFilter

class FilterChipBinder(
    val fragment: MeetingsCartFragment,
    val model: MeetingsCartModel
) : Function2<View, MeetingsFilter, Unit> {
    override fun invoke(view: View, filter: MeetingsFilter) {
        view.isSelected = model.filter == filter
        view.setOnClickListener(FilterClickListener(this, filter))
    }
}

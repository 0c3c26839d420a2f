/*
 * Binds a chip to a ListType by marking it selected when that type is the model's current filter,
 * and by attaching a listener that switches to it.
 */
package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment
import pl.edu.velvaro.mobilny.entities.meetings.ListType

class FilterChipBinder(val fragment: MeetingParticipantsFragment, val state: MeetingParticipantsModel) : (View, ListType) -> Unit {
    override fun invoke(chip: View, filter: ListType) {
        // Selection is set only at bind time and is not changed by the click itself.
        chip.isSelected = state.filter == filter
        chip.setOnClickListener(FilterClickListener(this, filter))
    }
}

package app.meetings.participants

import kotlinx.coroutines.CoroutineScope
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment

/**
 * Leaves the selection mode and adds the dates picked in [dateSelector] to the device calendar; the
 * block a coroutine is launched with.
 */
class MeetingDatesSaveCoroutine(
    private val fragment: MeetingDatesFragment,
    private val dateSelector: MeetingDateSelector
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val model = fragment.viewModel.model.value ?: return
        val dates = model.dates.filter(dateSelector::isSelected)
        fragment.viewModel.setSelecting(false)
        if (dates.isNotEmpty()) fragment.addDatesToCalendar(model.copy(dates = dates))
    }
}

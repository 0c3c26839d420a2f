package app.meetings.participants

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment

/**
 * Leaves the selection mode and adds the dates picked in [dateSelector] to the device calendar; the
 * block a coroutine is launched with ([continuation] is not used).
 */
class MeetingDatesSaveCoroutine(
    private val fragment: MeetingDatesFragment,
    private val dateSelector: MeetingDateSelector,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val model = fragment.viewModel.model.value ?: return
        val dates = model.dates.filter(dateSelector::isSelected)
        fragment.viewModel.setSelecting(false)
        if (dates.isNotEmpty()) fragment.addDatesToCalendar(model.copy(dates = dates))
    }
}

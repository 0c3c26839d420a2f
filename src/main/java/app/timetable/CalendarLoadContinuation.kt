package app.timetable

import app.ui.util.DateUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableFragment
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableViewModel

/**
 * The "another week" action as the block that the fragment hands to launchWhenStarted: it runs
 * [loadCalendar]. [completion] is the continuation slot of a compiled lambda; the fragment passes
 * null, and the launching coroutine supplies its own.
 */
internal class CalendarLoadContinuation(
    private val fragment: MeetingsTimetableFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.loadCalendar(fragment)
}

internal suspend fun CoroutineScope.loadCalendar(fragment: MeetingsTimetableFragment) {
    // A failed or cancelled pick gives null, and nothing loads.
    val calendar = runCatching { DateUtils.pickDate(fragment.parentFragmentManager) }.getOrNull()
    calendar?.let { DateUtils.normalize(it) }
    if (calendar != null) {
        // Progress appears only once a date is chosen; the cast throws if the fragment holds
        // another view model.
        fragment.showProgress(true)
        val viewModel = fragment.viewModel as MeetingsTimetableViewModel
        viewModel.load(SetCalendarDate(viewModel, calendar))
    }
}

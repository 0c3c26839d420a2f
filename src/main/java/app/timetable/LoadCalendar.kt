/*
 * Asks for a date and, once one is given, shows progress and loads that date's week through
 * SetCalendarDate; a picker that throws or returns null changes nothing.
 */
package app.timetable

import app.ui.util.DateUtils
import kotlinx.coroutines.CoroutineScope
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableFragment

internal suspend fun CoroutineScope.loadCalendar(fragment: MeetingsTimetableFragment) {
    val calendar = runCatching { DateUtils.pickDate(fragment.parentFragmentManager) }.getOrNull()
    calendar?.let { DateUtils.normalize(it) }
    if (calendar != null) {
        // Progress appears only once a date is chosen.
        fragment.showProgress(true)
        val viewModel = fragment.viewModel
        viewModel.load(SetCalendarDate(viewModel, calendar))
    }
}

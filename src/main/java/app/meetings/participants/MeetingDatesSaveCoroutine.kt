package app.meetings.participants

import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment

/** Leaves the selection mode and adds the dates picked in [dateSelector] to the device calendar. */
suspend fun MeetingDatesSaveCoroutine(fragment: MeetingDatesFragment, dateSelector: MeetingDateSelector) {
    val model = fragment.viewModel.model.value ?: return
    val dates = model.dates.filter(dateSelector::isSelected)
    fragment.viewModel.setSelecting(false)
    if (dates.isNotEmpty()) fragment.addDatesToCalendar(model.copy(dates = dates))
}

package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

/** The dates picked on a meeting's dates screen, by id, for the calendar. */
class MeetingDateSelector {
    private val selectedIds = LinkedHashSet<String>()

    fun toggle(date: MeetingDate) {
        if (!selectedIds.remove(date.id)) selectedIds.add(date.id)
    }

    fun isSelected(date: MeetingDate) = date.id in selectedIds

    fun clear() = selectedIds.clear()
}

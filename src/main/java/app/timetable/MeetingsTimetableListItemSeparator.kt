/*
 * A separator-type list entry that carries the header title text.
 */
package app.timetable

import pl.edu.velvaro.mobilny.meetingstimetable.TimetableItemType

internal data class MeetingsTimetableListItemSeparator(
    val title: String
) : TimetableListItem(TimetableItemType.SEPARATOR)

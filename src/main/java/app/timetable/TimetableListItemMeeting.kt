package app.timetable

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.meetingstimetable.TimetableItemType

/** A timetable row for one meeting date. */
internal data class TimetableListItemMeeting(
    val meetingDate: MeetingDate
) : TimetableListItem(TimetableItemType.MEETING)

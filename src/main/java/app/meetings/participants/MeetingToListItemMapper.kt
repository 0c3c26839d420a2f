package app.meetings.participants

import adapters.GenericListItemContent
import adapters.GenericListItemSection
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import strings.StringUtils

/**
 * Maps a meeting to a list row. The localized name is both main and expanded text, and the Meeting
 * itself goes in args.
 */
class MeetingToListItemMapper(private val callbacks: GenericListItemSection)
    : Function1<Meeting, GenericListItemContent> {

    override fun invoke(meeting: Meeting) : GenericListItemContent {
        return GenericListItemContent(
            mainText = StringUtils.localize(meeting.name),
            id = meeting.id,
            expandedTexts = listOf(StringUtils.localize(meeting.name)),
            args = q.a_2.c("EMPLOYEE_MEETINGS_FRAGMENT_MEETING" to meeting),
            callbacks = callbacks
        )
    }
}

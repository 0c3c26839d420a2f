package app.meetings.participants

import adapters.GenericListItemContent
import adapters.GenericListItemSection
import app.util.BundleBuilder
import app.util.text.toLocalizedString
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

class MeetingToItemMapper(private val provider: GenericListItemSection) : (Meeting) -> GenericListItemContent {
    override fun invoke(meeting: Meeting): GenericListItemContent {
        // The localized name is both the title and the only search keyword. The id appears as the
        // description, and the meeting travels in the item's arguments.
        return GenericListItemContent(
                title = toLocalizedString(meeting.name),
                description = meeting.id,
                keywords = listOf(toLocalizedString(meeting.name)),
                arguments = BundleBuilder.build(
                        "EMPLOYEE_MEETINGS_FRAGMENT_MEETING" to meeting
                ),
                header = provider
        )
    }
}

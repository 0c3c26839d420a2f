/*
 * Turns a Meeting into a generic list row under the section given at construction. The localized
 * name is both the title and the single search keyword, the id is the description, and the meeting
 * itself goes into the row's argument bundle.
 */
package app.meetings.participants

import localization.localized
import adapters.GenericListItemContent
import adapters.GenericListItemSection
import androidx.core.os.bundleOf
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

class MeetingToItemMapper(private val section: GenericListItemSection) : (Meeting) -> GenericListItemContent {
    override fun invoke(meeting: Meeting): GenericListItemContent {
        return GenericListItemContent(
                title = meeting.name.localized(),
                description = meeting.id,
                keywords = listOf(meeting.name.localized()),
                arguments = bundleOf(
                        "EMPLOYEE_MEETINGS_FRAGMENT_MEETING" to meeting
                ),
                header = section
        )
    }
}

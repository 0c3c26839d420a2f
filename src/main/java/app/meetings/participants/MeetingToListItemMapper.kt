/*
 * Maps a Meeting to a GenericListItemContent under the fixed section given to the constructor,
 * using the localized name as both the title and the only search keyword.
 */
package app.meetings.participants

import localization.localized
import androidx.core.os.bundleOf
import adapters.GenericListItemContent
import adapters.GenericListItemSection
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

class MeetingToListItemMapper(private val section: GenericListItemSection)
    : Function1<Meeting, GenericListItemContent> {

    override fun invoke(meeting: Meeting) : GenericListItemContent {
        // bundleOf throws IllegalArgumentException if Meeting is not a type a Bundle can hold.
        return GenericListItemContent(
            title = meeting.name.localized(),
            id = meeting.id,
            keywords = listOf(meeting.name.localized()),
            arguments = bundleOf("EMPLOYEE_MEETINGS_FRAGMENT_MEETING" to meeting),
            header = section
        )
    }
}

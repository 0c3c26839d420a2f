package app.meetings

import localization.localized
import adapters.GenericListItemContent
import androidx.core.os.bundleOf
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

internal class MeetingToItemMapper(val model: MeetingsModel) : (Meeting) -> GenericListItemContent {
  override fun invoke(meeting: Meeting): GenericListItemContent {
    // The argument keys must match whatever reads this bundle back; the course comes from the meetings
    // model.
    return GenericListItemContent(
      title = meeting.name.localized(),
      id = meeting.id,
      arguments = bundleOf(
        "MEETING_FRAGMENT_MEETING_ITEM" to meeting,
        "MEETING_FRAGMENT_COURSE" to model.course
      )
    )
  }
}

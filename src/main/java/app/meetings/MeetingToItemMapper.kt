package app.meetings

import adapters.GenericListItemContent
import bundle.BundleBuilder
import localization.StringUtils
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

internal class MeetingToItemMapper(val courseWrapper: MeetingsCartModel) : (Meeting) -> GenericListItemContent {
  override fun invoke(meeting: Meeting): GenericListItemContent {
    // The argument keys must match whatever reads this bundle back; the course comes from the cart
    // model.
    return GenericListItemContent(
      title = StringUtils.localize(meeting.name),
      id = meeting.id,
      arguments = BundleBuilder.of(
        "MEETING_FRAGMENT_MEETING_ITEM" to meeting,
        "MEETING_FRAGMENT_COURSE" to courseWrapper.course
      )
    )
  }
}

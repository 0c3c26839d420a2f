package app.meetings

import adapters.GenericListItemContent
import app.util.AppUtils
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment

class CartSignOffHandler(
    val receiver: MeetingsCartFragment
) : Function1<GenericListItemContent, Unit> {
    override fun invoke(content: GenericListItemContent) {
        // Sign-off is wrapped in MeetingsCartSignOffCoroutine and handed to this fragment's scope.
        AppUtils.scopeOf(receiver).j(MeetingsCartSignOffCoroutine(receiver, content, null))
    }
}

package app.meetings

import app.util.AppUtils
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment

class MeetingDateSignOffHandler(
    val receiver: MeetingDatesFragment
) : Function1<MeetingDate, Unit> {
    override fun invoke(date: MeetingDate) {
        // Sign-off for one date is wrapped in MeetingDateSignOffCoroutine and handed to this
        // fragment's scope.
        AppUtils.scopeOf(receiver).j(MeetingDateSignOffCoroutine(receiver, date, null))
    }
}

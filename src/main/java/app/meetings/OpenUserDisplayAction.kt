package app.meetings

import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment
import users.CurrentUser

class OpenUserDisplayAction(
    val fragment: MeetingDatesFragment,
    val model: MeetingDatesModel
) : Function1<CurrentUser, Unit> {
    override fun invoke(user: CurrentUser) {
        // The user argument is ignored. The profile opened is always the meeting host's,
        // passed under USER_ID.
        ViewUtils.showUser(fragment.requireContext(), fragment.parentFragmentManager, model.host)
    }
}

/*
 * Hands the given user, with the fragment's context and parent fragment manager, to ViewUtils to
 * send an email.
 */
package app.meetings

import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment
import users.CurrentUser

class SendEmailAction(
    val fragment: MeetingDatesFragment,
    model: MeetingDatesModel
) : Function1<CurrentUser, Unit> {
    override fun invoke(user: CurrentUser) {
        ViewUtils.sendEmail(fragment.requireContext(), fragment.parentFragmentManager, user)
    }
}

/*
 * Starts an email whose address comes from the participant, while the id and full name come from
 * the CurrentUser passed on invocation. The view's context and the fragment's parent fragment
 * manager are used.
 */
package app.meetings.participants

import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.base.components.PersonView
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant
import users.CurrentUser

/** The mail icon of a participant's card: writes to the participant's address. */
class MailClickListener(
    private val view: PersonView,
    private val fragment: MeetingParticipantFragment,
    private val participant: MeetingParticipant
) : (CurrentUser) -> Unit {
    override fun invoke(user: CurrentUser) {
        ViewUtils.sendEmail(view.context, fragment.parentFragmentManager, user.id, participant.email, user.fullName())
    }
}

/*
 * Callback that shows a chosen CurrentUser through ViewUtils.showUser, reading the context at call
 * time, so the fragment must still be attached.
 */
package app.meetings.participants

import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant
import users.CurrentUser

class ShowUserDisplayLambda(
    private val fragment: MeetingParticipantFragment,
    participant: MeetingParticipant
) : (CurrentUser) -> Unit {

    override fun invoke(user: CurrentUser) {
        ViewUtils.showUser(fragment.requireContext(), fragment.navigationFragmentManager, user)
    }
}

/*
 * Passes the user given to each invoke call to ViewUtils.showUser, along with the person view's
 * context and the meetings fragment's navigation fragment manager.
 */
package app.meetings

import users.CurrentUser
import pl.edu.velvaro.mobilny.base.components.PersonView
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFragment
import app.ui.util.ViewUtils

class PersonClickAction(
    private val view: PersonView,
    currentUser: CurrentUser,
    private val fragment: MeetingsFragment
) : (CurrentUser) -> Unit {

    override fun invoke(currentUser: CurrentUser) {
        ViewUtils.showUser(view.context, fragment.navigationFragmentManager, currentUser)
    }
}

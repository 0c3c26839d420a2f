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

    /**
     * Writes to the user passed in at click time (the mail button; the profile is
     * PersonClickListener's).
     */
    override fun invoke(currentUser: CurrentUser) {
        ViewUtils.sendEmail(view.context, fragment.navigationFragmentManager, currentUser)
    }
}

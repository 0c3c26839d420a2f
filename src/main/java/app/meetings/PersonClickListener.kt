/*
 * Invocation ignores the user it receives and always shows the host given at construction, using
 * the fragment's context and navigation fragment manager.
 */
package app.meetings

import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFragment
import users.CurrentUser

/** Opens the profile of the course's host. */
class PersonClickListener(
    private val host: CurrentUser,
    private val fragment: MeetingsFragment
) : (CurrentUser) -> Unit {
    override fun invoke(user: CurrentUser) {
        ViewUtils.showUser(fragment.requireContext(), fragment.navigationFragmentManager, host)
    }
}

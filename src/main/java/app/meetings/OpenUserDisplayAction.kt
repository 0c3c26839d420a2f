/*
 * Opens the user display screen for the meeting's host, passing the host id under USER_ID. The
 * user passed to invoke is not read; the id always comes from the model given at construction.
 */
package app.meetings

import app.ui.util.ViewUtils
import androidx.core.os.bundleOf
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment
import pl.edu.velvaro.mobilny.userdisplay.UserDisplayFragment
import users.CurrentUser

class OpenUserDisplayAction(
    val fragment: MeetingDatesFragment,
    val model: MeetingDatesModel
) : Function1<CurrentUser, Unit> {
    override fun invoke(user: CurrentUser) {
        UserDisplayFragment().apply {
            setArguments(bundleOf("USER_ID" to model.host.id))
            ViewUtils.openFragment(this, fragment.parentFragmentManager)
        }
    }
}

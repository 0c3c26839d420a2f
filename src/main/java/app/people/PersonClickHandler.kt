/*
 * Person-click callback that opens UserDisplayFragment for the clicked user, whose id goes in the
 * USER_ID argument.
 */
package app.people

import androidx.fragment.app.FragmentManager
import users.CurrentUser
import androidx.core.os.bundleOf
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.userdisplay.UserDisplayFragment

class PersonClickHandler(val adapter: ParticipantsAdapter, participant: GroupParticipant): ((CurrentUser) -> Unit) {

    override fun invoke(user: CurrentUser) {
        val fragment = UserDisplayFragment()
        fragment.arguments = bundleOf("USER_ID" to user.id)
        // The cast holds only for an adapter built in participant mode.
        ViewUtils.openFragment(fragment, adapter.data as FragmentManager)
    }

}

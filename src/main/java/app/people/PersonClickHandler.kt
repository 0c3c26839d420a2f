package app.people

import androidx.fragment.app.FragmentManager
import users.CurrentUser
import os.BundleBuilder
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.userdisplay.UserDisplayFragment

class PersonClickHandler(val adapter: ParticipantsAdapter, participant: GroupParticipant): ((CurrentUser) -> Unit) {

    override fun invoke(user: CurrentUser) {
        val fragment = UserDisplayFragment()
        // The user id is passed under the "USER_ID" key, which UserDisplayFragment has to read
        // back.
        fragment.arguments = BundleBuilder.build("USER_ID" to user.id)
        // Needs mode 0: data is the FragmentManager only there.
        ViewUtils.addFragment(fragment, adapter.data as FragmentManager)
    }

}

package app.people

import androidx.fragment.app.FragmentManager
import users.CurrentUser
import app.ui.util.ViewUtils

class PersonClickHandler(val adapter: ParticipantsAdapter, participant: GroupParticipant): ((CurrentUser) -> Unit) {

    override fun invoke(user: CurrentUser) {
        // The profile screen gets the user id under the "USER_ID" key. Needs mode 0: data is the
        // FragmentManager only there.
        ViewUtils.showUser(adapter.context, adapter.data as FragmentManager, user)
    }

}

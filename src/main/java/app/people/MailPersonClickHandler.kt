package app.people

import androidx.fragment.app.FragmentManager
import users.CurrentUser
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.base.components.PersonView

class MailPersonClickHandler(val personView: PersonView, val adapter: ParticipantsAdapter,
        participant: GroupParticipant): ((CurrentUser) -> Unit) {

    override fun invoke(user: CurrentUser) {
        // Only valid for an adapter built with the FragmentManager constructor; with a list as
        // data this cast fails.
        ViewUtils.showMailDialog(personView.context, adapter.data as FragmentManager, user)
    }

}

package searchresults

import androidx.fragment.app.FragmentManager
import users.CurrentUser
import pl.edu.velvaro.mobilny.userdisplay.UserDisplayFragment
import androidx.core.os.bundleOf
import app.ui.util.ViewUtils

class UserClickLambda(private val host: FragmentManager) : (CurrentUser) -> Unit {
    /**
     * Passes a user's id to the summary fragment and opens it
     * @param user user to be displayed
     */
    override fun invoke(user: CurrentUser) {
        // A user without an id is ignored, because the display fragment is given only the id.
        if(user.userId != null) {
            val fragment = UserDisplayFragment().apply {
                setArguments(
                    bundleOf("USER_ID" to user.userId)
                )
            }
            ViewUtils.openFragment(fragment, host)
        }
    }
}

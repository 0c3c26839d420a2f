package searchresults

import androidx.fragment.app.FragmentManager
import app.search.items.ListItemStudent
import app.ui.util.ViewUtils
import users.CurrentUser
import pl.edu.velvaro.mobilny.userdisplay.UserDisplayFragment
import androidx.core.os.bundleOf

class UserOpenLambda(student: ListItemStudent, private val host: FragmentManager, onClick: Boolean) : (CurrentUser) -> Unit {
    /**
     * Passes the user's id to the details fragment and opens it
     * @param user user that should be opened
     */
    override fun invoke(user: CurrentUser) {
        // A user with a null id has nothing to put in the bundle, so no fragment is created or
        // opened.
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

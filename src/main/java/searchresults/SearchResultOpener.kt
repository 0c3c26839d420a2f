/*
 * Person-click callback for [EmployeeCardView]: opens the user's details through
 * ViewUtils.showUser, using the card's context.
 */
package searchresults

import androidx.fragment.app.FragmentManager
import app.ui.util.ViewUtils
import users.CurrentUser

class SearchResultOpener(private val resultView: EmployeeCardView, private val host: FragmentManager?) : (CurrentUser) -> Unit {
    override fun invoke(user : CurrentUser) {
        // Without a host, the click is ignored.
        if (host != null) {
            ViewUtils.showUser(
                context = resultView.context,
                host = host,
                user = user
            )
        }
    }
}

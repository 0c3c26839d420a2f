package searchresults

import androidx.fragment.app.r_2
import app.ui.util.ViewUtils
import users.CurrentUser

class SearchResultOpener(private val resultView: EmployeeCardView, private val host: r_2?) : (CurrentUser) -> Unit {
    override fun invoke(user : CurrentUser) {
        // Without a host nothing is opened, so the click is ignored.
        if (host != null) {
            ViewUtils.showUser(
                context = resultView.context,
                host = host,
                user = user
            )
        }
    }
}

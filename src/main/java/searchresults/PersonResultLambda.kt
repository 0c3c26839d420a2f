package searchresults

import androidx.fragment.app.r_2
import app.search.items.ListItemStudent
import app.ui.util.ViewUtils
import users.CurrentUser
import pl.edu.velvaro.mobilny.base.components.PersonView

class PersonResultLambda(private val personView: PersonView, student: ListItemStudent, private val host: r_2, onClick: Boolean) : (CurrentUser) -> Unit {
    /**
     * Opens person's details if results are clicked on
     * @param user user that should be displayed
     */
    override fun invoke(user: CurrentUser) {
        // Opening goes through showUser with the person view's context instead of building a
        // fragment here.
        ViewUtils.showUser(
            context = personView.context,
            host = host,
            user = user
        )
    }
}

package kb

import android.view.View
import androidx.core.view.isVisible
import pl.edu.po.mobilny.R

/** Shows or hides a person view's mail button. */
class MailVisibilityInitializer(private val view: View) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        view.findViewById<View>(R.id.imageButtonUserMail)?.isVisible = visible
    }
}

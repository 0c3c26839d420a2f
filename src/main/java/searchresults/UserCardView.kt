/*
 * Card showing a student from search results: it inflates its layout, binds the student's user to
 * an embedded [PersonView] and, when a host is given, wires person and mail clicks. Content
 * description and text color are passed on to the person view.
 */
package searchresults

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import app.search.items.ListItemStudent
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.components.PersonView

class UserCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)  : RelativeLayout(context, attrs, defStyle) {

    init {
        // Stays ahead of the view fields, which look up children of this layout.
        LayoutInflater.from(context).inflate(R.layout.user_card_view, this)
    }
    private val personView : PersonView = findViewById(R.id.personView)
    private val cardView : CardView = findViewById(R.id.cardViewLecturer)
    fun setCardBackgroundColor(color : Int) {this.cardView.setCardBackgroundColor(color) }

    /** The student; a tap opens the profile and the mail button writes to them, given a [host]. */
    fun bind(item: ListItemStudent, host: FragmentManager?) {
        personView.bind(item.user)
        // Without a host, only the person is shown and no click listeners are set.
        host ?: return
        personView.setOnPersonClickListener(UserOpenLambda(item, host, true))
        personView.setOnMailClickListener { ViewUtils.sendEmail(context, host, it) }
    }


    /**
     * Sets custom new content description to PersonView.
     */
    fun setCustomContentDescription(contentDescription: String?) {
        personView.contentDescription = contentDescription
    }

    fun setTextColor(color : Int) {
        personView.setTextColor(color)
    }
}

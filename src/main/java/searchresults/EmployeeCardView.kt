package searchresults

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.search.items.ListItemEmployee
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.components.PersonView

class EmployeeCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)  : RelativeLayout(context, attrs, defStyle) {

    /**
     * Inflated first so the findViewById initializers below can find the card's views.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_search_list_item_employee_card, this)
    }
    private val personView : PersonView = findViewById(R.id.personView)
    private val primaryText : TextView = findViewById(R.id.textViewPrimary)
    private val secondaryText : TextView = findViewById(R.id.textViewSecondary)
    private val cardView : CardView = findViewById(R.id.cardViewEmployee)
    fun setCardBackgroundColor(color : Int) {this.cardView.setCardBackgroundColor(color) }

    /**
     * The person (a tap opens the profile, the mail button writes to them), the position and the
     * unit of the employment (a tap on it opens the unit), when there is one.
     */
    fun bind(item: ListItemEmployee, host: FragmentManager?) {
        personView.bind(item.user)
        personView.setOnPersonClickListener(SearchResultOpener(this, host))
        personView.setOnMailClickListener { ViewUtils.sendEmail(context, host, it) }
        primaryText.text = item.position
        primaryText.isVisible = item.hasEmployment && item.isTitleVisible
        secondaryText.text = item.unit
        secondaryText.isVisible = item.hasEmployment
        secondaryText.setOnClickListener(host?.let { UnitClickListener(item, it) })
    }

    /**
     * Sets custom new content description.
     */
    fun setCustomContentDescription(contentDescription: String?) {
        // The description goes on the card itself.
        cardView.contentDescription = contentDescription
    }

    /**
     * Styles EmployeeCardView's texts with new color.
     * @param color that should be used to change font
     */
    fun setTextColor(color: Int) {
        listOf(primaryText, secondaryText).forEach {
            it.setTextColor(color)
        }
        // PersonView is coloured separately because it is not one of the two text views.
        personView.setTextColor(color)
    }
}

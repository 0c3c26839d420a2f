package searchresults

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import app.search.items.ListItemCourse
import pl.edu.po.mobilny.R

class CourseItemView(context: Context) : LinearLayout(context) {

    /**
     * Inflation must run before the property initializers below, which look up views in this
     * layout; Kotlin runs init blocks and initializers in declaration order.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_search_list_item_course, this)
    }

    val textViewCourseName: TextView = findViewById(R.id.textViewCourseName)
    val textViewCourseId: TextView = findViewById(R.id.textViewCourseId)
    val layout: LinearLayout = findViewById(R.id.courseLayout)
    val cardView: CardView = findViewById(R.id.cardViewCourse)
    fun setCardBackgroundColor(color : Int) {this.cardView.setCardBackgroundColor(color) }

    /** Name and code; a tap opens the course when there is a [host] to open it in. */
    fun bind(item: ListItemCourse, host: FragmentManager?) {
        textViewCourseName.text = item.name
        textViewCourseId.text = item.description ?: item.id
        cardView.setOnClickListener(host?.let { CourseClickListener(item, it) })
    }
  
    /**
     * Sets custom new content description.
     */
    fun setCustomContentDescription(contentDescription: String?) {
        // The description goes on the inner layout, not on this outer view.
        layout.contentDescription = contentDescription
    }

    /**
     * Styles CourseItemView's texts with new color.
     * @param color that should be used to change font
     */
    fun setTextColor(color: Int) {
        listOf(textViewCourseName, textViewCourseId).forEach {
            it.setTextColor(color)
        }
    }
}

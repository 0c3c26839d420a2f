/*
 * Header row of search results: inflates its layout, then bind shows a [MoreInfoItem]'s text and
 * routes the button's clicks to that item.
 */
package searchresults

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.search.items.MoreInfoItem
import pl.edu.po.mobilny.R

class CategoryView(context: Context) : FrameLayout(context) {

    init {
        // Must stay above the fields: initializers run in declaration order, and findViewById
        // needs the inflated children.
        LayoutInflater.from(context).inflate(R.layout.fragment_search_list_item_category, this)
    }
    val textViewCategory: TextView = findViewById(R.id.textViewCategory)
    val textViewMoreText: Button = findViewById(R.id.textViewMoreText)

    /** The category's title; "more" runs the item's action (switching to the category's tab). */
    fun bind(item: MoreInfoItem) {
        textViewCategory.text = item.text
        textViewMoreText.setOnClickListener(ActionClickListener(item))
    }
}

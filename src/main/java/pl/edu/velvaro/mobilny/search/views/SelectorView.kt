/*
 * A horizontally scrolling strip of text items where one item at a time is marked selected.
 * setItems rebuilds the items inside the inner LinearLayout, which is looked up once in init.
 * Tapping an item, or calling clickItem, selects it and then runs that entry's callback;
 * setSelectedIndex only changes selection and scroll and runs no callback.
 */
package pl.edu.velvaro.mobilny.search.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import pl.edu.po.mobilny.R

class SelectorView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs, 0) {
    private val inflater = LayoutInflater.from(context)
    private val itemsLayout: LinearLayout

    init {
        inflater.inflate(R.layout.selector_view_base, this)
        itemsLayout = findViewById(R.id.selectorItems)
    }

    fun clickItem(index: Int) {
        // Indexes outside the current children are ignored. A valid index goes through
        // performClick, so it takes the same path as a tap.
        if (index in 0 until itemsLayout.childCount) {
            itemsLayout.getChildAt(index).performClick()
        }
    }

    fun setSelectedIndex(selectedIdx: Int) = apply {
        for (j in 0 until itemsLayout.childCount) {
            // The cast relies on every child having been added by setItems as a TextView.
            val subview = itemsLayout.getChildAt(j) as TextView
            if (selectedIdx == j) {
                subview.isSelected = true
                // Scrolls to the child's position inside itemsLayout, so the selected item's left
                // edge lines up with the strip's left edge.
                scrollTo(subview.x.toInt(), subview.y.toInt())
            } else {
                subview.isSelected = false
            }
        }
    }

    fun setItems(items: List<Pair<Int, (Int, TextView) -> Unit>>) = apply {
        itemsLayout.removeAllViews()

        for ((index, entry) in items.withIndex()) {
            val subview =
                inflater.inflate(R.layout.selector_view_item, this, false) as TextView

            subview.text =
                context.getString(entry.first)
            // Each listener captures its own index and view, so item 2's callback always receives
            // 2 and the third TextView.
            subview.setOnClickListener {
                setSelectedIndex(index)
                entry.second(
                    index,
                    subview
                )
            }
            itemsLayout.addView(subview)
        }

        // The first item is selected after every rebuild without running its callback. With an
        // empty list nothing is selected.
        setSelectedIndex(0)
    }
}

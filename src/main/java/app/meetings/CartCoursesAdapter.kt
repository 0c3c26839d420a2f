/*
 * Shows cart course items in a RecyclerView, one CartCourseItemView per row, created the same way
 * for any view type. Each bind fills the row from the item's content and gives its container a
 * CourseClickHandler built for that content.
 */
package app.meetings

import android.view.ViewGroup
import adapters.GenericListAdapter
import androidx.recyclerview.widget.RecyclerView

internal class CartCoursesAdapter(items: List<CartMeetingCourseItem>) : GenericListAdapter(items, GenericListAdapter.EmptyClickAction) {
  override val items: List<CartMeetingCourseItem> = items

  class ItemViewHolder(val item: CartCourseItemView) : RecyclerView.ViewHolder(item)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    /**
     * The cast assumes every holder passed here came from onCreateViewHolder in this adapter.
     */
    val courseView = (holder as ItemViewHolder).item
    val item = items[position]
    courseView.setItemDataView(item.content)
    courseView.binding.container.setOnClickListener(CourseClickHandler(item.content))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val context = parent.context
    val courseView = CartCourseItemView(context)
    courseView.layoutParams = createLayoutParams()
    return ItemViewHolder(courseView)
  }

  override fun getItemViewType(position: Int): Int = 2
}

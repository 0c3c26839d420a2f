package app.meetings

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.os.bundleOf
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsViewModel
import adapters.GenericListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The courses of a cart row; a tap opens the course's meetings (arguments of MeetingsViewModel). */
internal class MeetingDatesAdapter(items: List<CartMeetingCourseItem>, onItemClick: (Bundle) -> Unit) : GenericListAdapter(items, onItemClick) {
  class ItemViewHolder(val item: CartCourseItemView) : RecyclerView.ViewHolder(item)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    /**
     * The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
     */
    val courseView = (holder as ItemViewHolder).item
    val item = items[position] as CartMeetingCourseItem
    courseView.setItemDataView(item.content)
    courseView.binding.container.setOnClickListener {
      onItemClick(bundleOf(MeetingsViewModel.COURSE_ID to item.content.courseId))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val context = parent.context
    val courseView = CartCourseItemView(context)
    courseView.layoutParams = createLayoutParams()
    return ItemViewHolder(courseView)
  }

  /**
   * Every row shares one view type, so a single holder kind serves all positions.
   */
  override fun getItemViewType(position: Int): Int = 2
}

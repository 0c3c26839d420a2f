/*
 * Extends the generic list adapter so that items of view type 2 are drawn as meeting rows, while
 * other types fall back to the base adapter. A meeting row reads its Meeting from the item's
 * argument bundle and passes it back under the same key to the click callback.
 */
package app.meetings.participants

import android.os.Bundle
import android.view.ViewGroup
import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

open class MeetingsAdapter(values: List<ListItem>, onClick: (Bundle) -> Unit) : GenericListAdapter(values, onClick) {

  class MeetingViewHolder(val item: MeetingItemView) : RecyclerView.ViewHolder(item)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is MeetingViewHolder) {
      // Assumes a type-2 position holds a content item whose bundle has a serialized Meeting;
      // otherwise the casts throw.
      val meeting = (items[position] as GenericListItemContent).arguments.getSerializable("EMPLOYEE_MEETINGS_FRAGMENT_MEETING") as Meeting
      holder.item.apply {
        setItemViewData(meeting)
        setOnClickListener { onItemClick(bundleOf("EMPLOYEE_MEETINGS_FRAGMENT_MEETING" to meeting)) }
      }
    } else super.onBindViewHolder(holder, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      2 -> {
        MeetingViewHolder(
          MeetingItemView(parent.context).apply {
            ViewUtils.applyItemLayout(this)
          }
        )
      }
      else -> super.onCreateViewHolder(parent, viewType)
    }
  }
}

/*
 * Lists meetings: view type 2 rows are MeetingItemView holders filled from a Meeting serialized in
 * each item's arguments, and a tap passes a bundle to onClick. Other view types are created and
 * bound by GenericListAdapter, and each bind replaces the row's click listener, so a recycled view
 * reports the meeting it now shows.
 */
package app.meetings

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.GenericListAdapter.EmptyClickAction
import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import app.ui.util.ViewUtils
import androidx.core.os.bundleOf
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

class MeetingsAdapter(
        values: List<ListItem>,
        private val onClick: (Bundle) -> Unit
) : GenericListAdapter(values, EmptyClickAction) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MeetingViewHolder) {
            val item = items[position] as GenericListItemContent
            // A missing entry, or one that is not a Meeting, fails this cast and throws.
            val meeting = item.arguments.getSerializable("MEETING_FRAGMENT_MEETING_ITEM") as Meeting
            holder.item.setItemViewData(meeting)
            // The callback receives the meeting id and the course, not the whole Meeting.
            holder.item.setOnClickListener {
                // The course value is copied from the item's arguments as stored and may be null
                // if the key is absent.
                onClick(bundleOf(
                        "MEETING_FRAGMENT_COURSE" to item.arguments.getSerializable("MEETING_FRAGMENT_COURSE"),
                        "MEETINGS_FRAGMENT_MEETING_ID" to meeting.id
                ))
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val v = MeetingItemView(parent.context).also {
                    ViewUtils.applyItemLayout(it)
                    it.layoutParams = createLayoutParams()
                }
                MeetingViewHolder(v)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    class MeetingViewHolder(val item: MeetingItemView) : RecyclerView.ViewHolder(item)
}

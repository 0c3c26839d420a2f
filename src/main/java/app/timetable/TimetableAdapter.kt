/*
 * Extends the generic list adapter to show timetable lists that mix separator headers with meeting
 * rows. getItemViewType maps each TimetableListItem to view type 5 or 2, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder fills it by casting the item at that position. Items
 * of any other kind fall back to the base adapter in all three steps.
 */
package app.timetable

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapters.GenericListAdapter
import adapters.ListItem
import androidx.recyclerview.widget.RecyclerView
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.meetingstimetable.TimetableItemType

internal class TimetableAdapter(items: List<ListItem>) : GenericListAdapter(
    items,
    {}
) {

    // View types: 5 for separators, 2 for meetings
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return if (item !is TimetableListItem) {
            super.getItemViewType(position)
        } else if (item.itemType == TimetableItemType.SEPARATOR) {
            5
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SeparatorViewHolder -> {
                // A separator holder only comes from type 5, so the item is cast to
                // MeetingsTimetableListItemSeparator; the title view is looked up by id on every
                // bind.
                holder.view.findViewById<TextView>(R.id.textViewSeparator).text =
                    (items[position] as MeetingsTimetableListItemSeparator).title
            }
            is MeetingViewHolder -> {
                holder.view.setItem((items[position] as TimetableListItemMeeting).meetingDate)
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                MeetingViewHolder(
                    MeetingTimetableItemView(parent.context).also {
                        // The row is built in code rather than inflated into the parent, so it
                        // needs layout params set explicitly.
                        it.layoutParams = createLayoutParams()
                    }
                )
            }
            5 -> {
                SeparatorViewHolder(
                    (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.fragment_timetable_separator,
                        null,
                        false
                    ).also {
                        it.layoutParams = createLayoutParams()
                    }
                )
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    internal class SeparatorViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    internal class MeetingViewHolder(val view: MeetingTimetableItemView) : RecyclerView.ViewHolder(view)
}

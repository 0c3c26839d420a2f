/*
 * Shows a fixed list of groups in a RecyclerView with one MeetingGroupEntryView per row. Each row
 * view is built in code at full width and content height, and binding hands the group at that
 * position to the view.
 */
package app.meetings.participants

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.meetings.MeetingGroupEntryView
import pl.edu.velvaro.mobilny.entities.groups.Group

class GroupListAdapter(
    context: Context,
    private val items: List<Group>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class GroupViewHolder(val item: MeetingGroupEntryView) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupViewHolder(
            MeetingGroupEntryView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        )
    }

    /**
     * Every row shares one view type, so the cast to GroupViewHolder in onBindViewHolder holds for
     * every holder this adapter creates.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GroupViewHolder).item.setItem(items[position])
    }

    override fun getItemCount(): Int = items.size
}

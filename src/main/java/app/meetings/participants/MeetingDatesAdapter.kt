/*
 * Binds meeting-date rows in a GenericListAdapter. View type 2 gets a MeetingDateItemView holder,
 * and every other type or holder goes to the base class. Each bind reads the MeetingDate from the
 * item's arguments bundle, fills the view, sets its activated state from isSelected, and installs
 * a click handler. That handler passes a new bundle, holding the date and the meeting, to
 * onItemClick.
 */
package app.meetings.participants

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import app.ui.util.ViewUtils

class MeetingDatesAdapter(values: List<ListItem>, onClick: (Bundle) -> Unit) :
        GenericListAdapter(values, onClick) {
    /** Whether a date is picked (shown as the row's activated state). */
    var isSelected: (MeetingDate) -> Boolean = { false }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is MeetingDateViewHolder -> {
            val content = items[position] as GenericListItemContent
            // The key must match the one the item's bundle was built with. A missing entry gives
            // null, and the cast to a non-null MeetingDate then throws.
            val meetingDate = content.arguments.getSerializable("EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING_DATE") as MeetingDate
            holder.meetingDateView.setItemViewData(meetingDate)
            // This is set on every bind because isSelected is read only here, so a change in
            // selection appears once the row is rebound.
            holder.meetingDateView.isActivated = isSelected(meetingDate)
            holder.meetingDateView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The meeting entry is copied unchanged from the item's arguments, and is null
                    // if it is absent there.
                    onItemClick(
                            bundleOf(
                                    "EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING_DATE" to meetingDate,
                                    "EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING" to content.arguments["EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING"]
                            )
                    )
                }
            })
        }
        else -> super.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when {
        // Only type 2 builds the custom row; the resulting holder type then decides which branch
        // onBindViewHolder takes.
        viewType == 2 -> {
            MeetingDateItemView(parent.context).let { view ->
                ViewUtils.applyItemLayout(view)
                MeetingDateViewHolder(view)
            }
        }
        else -> super.onCreateViewHolder(parent, viewType)
    }

    class MeetingDateViewHolder(val meetingDateView: MeetingDateItemView) : RecyclerView.ViewHolder(meetingDateView)
}

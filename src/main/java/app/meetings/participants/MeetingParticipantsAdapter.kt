/*
 * Adds a participant row to the generic list adapter. View type 2 creates a MeetingParticipantView
 * wired to the four action callbacks passed to the constructor, and binding takes the
 * MeetingParticipant out of the row's argument Bundle. A participant row's main click passes those
 * same arguments to onItemClick, and other view types and holders fall through to
 * GenericListAdapter.
 */
package app.meetings.participants

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

open class MeetingParticipantsAdapter(
    context: Context,
    values: List<ListItem>,
    onClick: (Bundle) -> Unit,
    private val onRejectionReasonClick: (String, String) -> Unit,
    private val onAcceptParticipantClick: (Bundle) -> Unit,
    private val onRejectParticipantClick: (Bundle) -> Unit,
    private val onSendEmailClick: (Bundle) -> Unit
) : GenericListAdapter(values, onClick) {

    class ParticipantViewHolder(val item: MeetingParticipantView) : RecyclerView.ViewHolder(item)

    /**
     * Callbacks are attached once, when the view is created, and the view reads them at click
     * time, so rebinding need not reassign them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        2 -> ParticipantViewHolder(
            MeetingParticipantView(parent.context)
                .apply {
                    ViewUtils.applyItemLayout(this)
                    onRejectionReasonClickHandler = onRejectionReasonClick
                    onAcceptParticipantClickHandler = onAcceptParticipantClick
                    onRejectParticipantClickHandler = onRejectParticipantClick
                    onSendEmailClickHandler = onSendEmailClick
                }
        )
        else -> super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is ParticipantViewHolder -> {
            // A participant row's content must be a GenericListItemContent that holds the
            // participant under EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT, or these casts
            // throw.
            val content = items[position] as GenericListItemContent
            holder.item.setItemViewData(
                content
                    .arguments
                    .getSerializable("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT") as MeetingParticipant
            )
            holder.item.setOnClickListener {
                onItemClick(content.arguments)
            }
        }
        else -> super.onBindViewHolder(holder, position)
    }

}

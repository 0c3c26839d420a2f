/*
 * Binds cart entries for a RecyclerView: view type 2 rows become MeetingCartItemView holders
 * filled from a MeetingParticipant stored in each item's arguments, and other view types fall back
 * to GenericListAdapter. Binding sets occupancy, the course list or title, status colour and
 * rejection details, sign-off buttons, lecturer, dates, queue position, location and notes. The
 * sign-off and note callbacks reach each row view once at creation, while listeners inside a row
 * are rebuilt on every bind.
 */
package app.meetings

import localization.localized
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.GenericListAdapter.EmptyClickAction
import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import app.meetings.participants.fromBuilder
import app.ui.util.DateUtils
import app.ui.util.ViewUtils
import courses.Course2
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant
import pl.edu.velvaro.mobilny.entities.meetings.Status

open class MeetingCartAdapter(
        values: List<ListItem>,
        private val onSignOffItemClick: (GenericListItemContent) -> Unit,
        private val onNoteClick: (String) -> Unit
) : GenericListAdapter(values, EmptyClickAction) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MeetingCartViewHolder) {
            // The cast assumes a content item whose arguments hold a MeetingParticipant under this
            // key; a missing entry or another item type fails the cast and throws.
            val item = items[position] as GenericListItemContent
            val meeting = item.arguments.getSerializable("MEETINGS_CART_FRAGMENT_MEETING") as MeetingParticipant
            val meetingView = holder.item
            val b = meetingView.binding
            // An entry without a meeting date throws IllegalArgumentException here, before any
            // view is changed.
            val meetingDate = requireNotNull(meeting.meetingDate)
            // Counts render as current over limit, e.g. 12 accepted of 20 seats gives 12/20; the
            // reserve line pairs the waiting count with the reserve limit.
            b.textViewOccupancyLimit.fromBuilder {
                append(meetingDate.acceptedParticipantsCount).append('/').append(meetingDate.seatsLimit)
            }
            b.textViewReserveOccupancyLimit.fromBuilder {
                append(meetingDate.waitingParticipantsCount).append('/').append(meetingDate.reserveSeatsLimit)
            }
            // Open meetings show only the title; otherwise each group becomes a course row in a
            // nested list whose layout manager and adapter are replaced on every bind.
            if (meetingDate.meeting.open) {
                b.textViewTitle.visibility = View.VISIBLE
                b.coursesRecyclerView.visibility = View.GONE
            } else {
                b.textViewTitle.visibility = View.GONE
                b.coursesRecyclerView.visibility = View.VISIBLE
                b.coursesRecyclerView.layoutManager = LinearLayoutManager(meetingView.context)
                val list = meetingDate.meeting.groups.map { group ->
                    CartMeetingCourseItem(Course2.fromGroup(group))
                }
                b.coursesRecyclerView.adapter = CartCoursesAdapter(list)
            }

            // A recycled row must not keep a rejection shown for another registration.
            b.rejectCommentGroup.visibility = View.GONE
            b.rejectReasonGroup.visibility = View.GONE
            // Only ACCEPTED, WAITING and REJECTED set a status colour; any other status keeps
            // whatever colour the recycled view last had.
            when (meeting.status) {
                Status.ACCEPTED -> {
                    b.textViewStatus.setTextColor(ContextCompat.getColor(meetingView.context, R.color.meetingAcceptedStatus))
                }
                Status.WAITING -> {
                    b.textViewStatus.setTextColor(ContextCompat.getColor(meetingView.context, R.color.meetingWaitingStatus))
                }
                Status.REJECTED -> {
                    b.textViewStatus.setTextColor(ContextCompat.getColor(meetingView.context, R.color.meetingRejectedStatus))
                    b.btnMeetingCartSignOff.visibility = View.INVISIBLE
                    b.btnMeetingCartSignOffInactive.visibility = View.VISIBLE
                    b.rejectCommentGroup.visibility = if (meeting.rejectionSubstantiationMessage.isNullOrBlank()) View.GONE else View.VISIBLE
                    b.textViewRejectionComment.text = meeting.rejectionSubstantiationMessage
                    val rejectedReason = meeting.rejectionSubstantiation?.name.localized()
                    // The reason group shows only when the localized reason text is non-blank.
                    b.rejectReasonGroup.visibility = if (rejectedReason.isBlank()) View.GONE else View.VISIBLE
                    b.textViewRejectionReason.text = rejectedReason
                }
                else -> {
                }
            }
            // Removability comes only from userActions, where null or empty means not removable;
            // these lines set both sign-off buttons for every status, so they override the
            // visibility chosen in the REJECTED branch.
            val cartItemIsRemovable = !meeting.userActions.isNullOrEmpty()
            b.btnMeetingCartSignOff.visibility = if (cartItemIsRemovable) View.VISIBLE else View.INVISIBLE
            b.btnMeetingCartSignOffInactive.visibility = if (cartItemIsRemovable) View.INVISIBLE else View.VISIBLE

            b.textViewMeetingName.text = meetingDate.meeting.name.localized()

            b.textViewLecturer.fromBuilder {
                append(meetingDate.meeting.lecturer.firstName).append(' ').append(meetingDate.meeting.lecturer.lastName)
            }
            b.textViewDate.fromBuilder {
                // substring(0..9) is inclusive, taking the first ten characters of startTime, and
                // throws StringIndexOutOfBoundsException when the string is shorter.
                append(meetingDate.startTime.substring(0..9)).append(' ').append(DateUtils.formatRange(meetingDate.startTime, meetingDate.endTime))
            }
            // The range 0..15 keeps the first sixteen characters of each registration timestamp;
            // shorter strings throw.
            b.textViewRegistrationDateFrom.text = meetingDate.registrationStartTime.substring(0..15)
            b.textViewRegistrationDateTo.text = meetingDate.registrationEndTime.substring(0..15)
            b.textViewStatus.text = Status.getDescription(meeting.status).localized()
            b.textViewComment.text = meeting.substantiationMessage
            b.commentGroup.visibility = if (meeting.substantiationMessage.isNullOrBlank()) View.GONE else View.VISIBLE
            b.textViewReason.text = meeting.substantiation?.name.localized()
            b.reasonGroup.visibility = if (meeting.substantiation?.name.localized().isBlank()) View.GONE else View.VISIBLE
            // An absent queue number renders as the text null, but its group is hidden in that
            // case.
            b.numberInQueue.text = meeting.numberInQueue.toString()
            b.numberInQueueGroup.visibility = if (meeting.numberInQueue == null) View.GONE else View.VISIBLE

            // Clearing first stops a recycled row from opening another entry's location when this
            // room has no building.
            b.btnLocation.setOnClickListener(null)
            meetingDate.room?.let { room ->
                b.textViewLocation.text = meetingView.context.getString(
                        R.string.fragment_meeting_inline_location_description,
                        room.building?.name.localized(),
                        room.number
                )
                if (room.building != null) {
                    // Only the first and third components of the building are used; location may
                    // be null, so the listener can receive null coordinates.
                    val (dict, _, location) = room.building
                    val latitude = location?.latitude
                    val longitude = location?.longitude
                    b.btnLocation.setOnClickListener(CartLocationClickListener(latitude, longitude, dict, meetingView))
                }
            }
            // Without a room, the location text falls back to the not-specified string and the
            // location button keeps no listener.
            if (meetingDate.room == null) {
                b.textViewLocation.text = meetingView.context.getString(R.string.fragment_meeting_dates_location_not_specified)
            }

            // A new listener per bind captures this row's item, so sign-off acts on the entry
            // currently shown.
            val cancelMeetingListener = MeetingsCartSignOffClickListener(meetingView, item)
            b.btnMeetingCartSignOff.setOnClickListener(cancelMeetingListener)
            // Hidden by default, so a recycled row shows the note button only for entries with
            // public notes.
            b.btnPublicNote.visibility = View.GONE
            if (!meeting.publicNotes.isNullOrEmpty()) {
                b.btnPublicNote.visibility = View.VISIBLE
                b.btnPublicNote.setOnClickListener(MeetingNoteClickListener(meetingView, meeting))
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val v = MeetingCartItemView(parent.context).apply {
                    setOnSignOffItemClickHandler(onSignOffItemClick)
                    setOnNoteClickHandler(onNoteClick)
                    layoutParams = createLayoutParams()
                    ViewUtils.applyItemLayout(this)
                }
                MeetingCartViewHolder(v)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    class MeetingCartViewHolder(val item: MeetingCartItemView) : RecyclerView.ViewHolder(item)
}

/*
 * Binds meeting dates into MeetingDateItemView rows and decides which sign-in and sign-off buttons
 * each row shows. Each date row is a GenericListItemContent whose bundle carries the MeetingDate
 * and its MeetingDatesModel; other view types fall through to GenericListAdapter. The two
 * callbacks passed in are stored on each row view when it is created, and the click listeners
 * rebuilt on every bind hand them the row's current date and model.
 */
package app.meetings

import localization.localized
import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.DateUtils
import app.ui.util.ViewUtils
import adapters.GenericListAdapter.EmptyClickAction
import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.Status

class MeetingDatesAdapter(
    values: List<ListItem>,
    val onSignInItemClick: (MeetingDate, MeetingDatesModel) -> Unit,
    val onSignOffItemClick: (MeetingDate) -> Unit
) : GenericListAdapter(
    items = values,
    onItemClick = EmptyClickAction
) {
    class MeetingDateViewHolder(val view: MeetingDateItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // view type of a meeting date item
            2 -> {
                val meetingDateViewHolder = MeetingDateViewHolder(
                    view = MeetingDateItemView(
                        context = parent.context
                    ).apply {
                        // Callbacks are fixed per row view at creation; binds only replace the
                        // date and model the listeners pass along.
                        setOnSignInItemClickHandler(onSignInItemClick)
                        setOnSignOffItemClickHandler(onSignOffItemClick)
                        layoutParams = createLayoutParams()
                        ViewUtils.applyItemLayout(view = this)
                    }
                )
                meetingDateViewHolder
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MeetingDateViewHolder -> {
                // Rows bound here must be GenericListItemContent holding a serializable
                // MeetingDate under MEETING_DATE_ITEM and a MeetingDatesModel under MODEL; a
                // missing key or another type fails the cast.
                val item = items[position] as GenericListItemContent
                val meetingDate = item.arguments.getSerializable("MEETING_DATE_ITEM") as MeetingDate
                val model = item.arguments.get("MODEL") as MeetingDatesModel
                val view = holder.view
                with(view.binding) {
                    // Shows the first ten characters of startTime, a space, then the range
                    // DateUtils.formatRange builds from start and end; a startTime shorter than
                    // ten characters makes substring throw.
                    textViewDate.text =
                        StringBuilder()
                            .append(meetingDate.startTime.substring(0, 10))
                            .append(' ')
                            .append(
                                DateUtils.formatRange(
                                    meetingDate.startTime,
                                    meetingDate.endTime
                                )
                            )
                            .toString()

                    // Shown as accepted/limit, so 12 accepted of 20 seats reads 12/20; the reserve
                    // line below shows waiting/reserve limit the same way.
                    textViewOccupancyLimit.text =
                        StringBuilder()
                            .append(meetingDate.acceptedParticipantsCount)
                            .append('/')
                            .append(meetingDate.seatsLimit).toString()

                    textViewReserveOccupancyLimit.text =
                        StringBuilder()
                            .append(meetingDate.waitingParticipantsCount)
                            .append('/')
                            .append(meetingDate.reserveSeatsLimit).toString()

                    // Registration start and end keep their first sixteen characters, so both
                    // strings must be at least that long.
                    textViewRegistrationDateFrom.text =
                        meetingDate.registrationStartTime.substring(0, 16)

                    textViewRegistrationDateTo.text =
                        meetingDate.registrationEndTime.substring(0, 16)

                    // A blank localized comment hides the description, its label and divider6
                    // together.
                    val description = meetingDate.comment.localized()
                    textViewDescription.isVisible = description.isNotBlank()
                    textViewDescriptionLabel.isVisible = description.isNotBlank()
                    divider6.isVisible = description.isNotBlank()
                    textViewDescription.text = description

                    var longitude = 0f
                    var latitude = 0f
                    val room = meetingDate.room
                    // A recycled row must not keep the previous date's place.
                    textViewLocationBuildingName.setText(R.string.fragment_meeting_dates_location_not_specified)
                    textViewLocationRoomNumber.text = ""
                    btnLocation.setOnClickListener(null)
                    // With a room, its building name replaces the placeholder and its number goes
                    // through the room description string; the location listener is attached only
                    // when the room has a building.
                    room?.let {
                        textViewLocationBuildingName.text =
                            room.building?.name.localized()
                        textViewLocationRoomNumber.text =
                            view.context.getString(R.string.fragment_meeting_room_description, room.number)

                        room.building?.let { building ->
                            val (name, _, location) = building
                            latitude = location?.latitude ?: 0f
                            longitude = location?.longitude ?: 0f
                            btnLocation.setOnClickListener(
                                LocationClickListener(
                                    latitude,
                                    longitude,
                                    name,
                                    view
                                )
                            )
                        }
                    }

                    // Listeners are rebuilt on each bind so a recycled row passes the date and
                    // model it shows now.
                    btnMeetingCartSignIn.setOnClickListener(
                        SignInClickListener(
                            view,
                            meetingDate,
                            model
                        )
                    )

                    btnMeetingCartSignOff.setOnClickListener(
                        SignOffClickListener(
                            view,
                            meetingDate
                        )
                    )

                    // Counts are compared strictly: 20 accepted of 20 seats leaves no seat, but 2
                    // waiting of a reserve limit of 5 still leaves a reserve place.
                    val seatAvailable =
                        meetingDate.seatsLimit > meetingDate.acceptedParticipantsCount
                    val reserveSeatAvailable =
                        meetingDate.reserveSeatsLimit > meetingDate.waitingParticipantsCount
                    // Only REJECTED blocks the active buttons; ACCEPTED and WAITING count as a
                    // defined registration for the inactive variants.
                    val accessForbidden = meetingDate.userStatus == Status.REJECTED
                    val accessDefined = listOf(Status.ACCEPTED, Status.WAITING)
                        .contains(meetingDate.userStatus)

                    // Example: canISignUp true, 20 of 20 seats taken, 2 of 5 reserve places taken
                    // and no status give a visible sign-in button.
                    btnMeetingCartSignIn.isVisible = meetingDate.canISignUp
                            && (seatAvailable || reserveSeatAvailable)
                            && !accessForbidden

                    // This reads the visibility set just above, so it must come after it; the
                    // inactive sign-in shows when sign-in is hidden and the user is neither
                    // accepted nor waiting.
                    btnMeetingCartSignInInactive.isVisible =
                        !btnMeetingCartSignIn.isVisible
                                && !accessDefined

                    btnMeetingCartSignOff.isVisible =
                        meetingDate.canISignOut
                                && !accessForbidden

                    // Same ordering as for sign-in: the inactive sign-off shows when sign-off is
                    // hidden but the user is accepted or waiting, e.g. canISignOut false with
                    // status WAITING.
                    btnMeetingCartSignOffInactive.isVisible =
                        !btnMeetingCartSignOff.isVisible
                                && accessDefined

                    // A null status hides the whole status group, and the text and color below are
                    // left unchanged.
                    statusGroup.isVisible = meetingDate.userStatus != null

                    meetingDate.userStatus?.let {
                        textViewStatus.text = Status.getDescription(it).localized()
                        // Each of the three statuses gets its own color resource; any other value
                        // only sets the description text.
                        when (it) {
                            Status.REJECTED -> textViewStatus
                                .setTextColor(
                                    ContextCompat
                                        .getColor(view.context, R.color.meetingRejectedStatus)
                                )
                            Status.ACCEPTED -> textViewStatus
                                .setTextColor(
                                    ContextCompat
                                        .getColor(view.context, R.color.meetingAcceptedStatus)
                                )
                            Status.WAITING -> textViewStatus
                                .setTextColor(
                                    ContextCompat
                                        .getColor(view.context, R.color.meetingWaitingStatus)
                                )
                            else -> Unit
                        }
                    }
                }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

}

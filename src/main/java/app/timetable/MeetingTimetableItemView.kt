/*
 * Renders one timetable row for a MeetingDate: the time range, the name, the location, the groups,
 * and buttons for the calendar, the map and the meeting's dates screen. The view inflates its
 * binding into itself and attaches the details toggle once. setItem then runs on each bind and
 * resets per-row state, because the adapter reuses a view for other meetings. Its click listeners
 * capture the MeetingDate from the latest setItem call.
 */
package app.timetable

import localization.localized
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.meetings.MeetingGroupEntryView
import app.ui.util.CalendarIntents
import app.ui.util.DateUtils
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.MeetingTimetableListItemBinding
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment

internal class MeetingTimetableItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    internal val binding = MeetingTimetableListItemBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this,
        true
    )

    init {
        binding.iconExpandDetails.setOnClickListener(DetailsToggleListener(this, context))
    }

    @SuppressLint("SetTextI18n")
    fun setItem(meetingDate: MeetingDate) {
        // Takes the characters at indices 11 to 15 of each timestamp, so "08:15" and "09:45" in
        // those positions show as "08:15 - 09:45"; a string shorter than 16 characters makes
        // substring throw.
        binding.meetingTime.text = StringBuilder().append(meetingDate.startTime.substring(11, 16))
            .append(" - ")
            .append(meetingDate.endTime.substring(11, 16))
            .toString()

        binding.meetingName.text = meetingDate.meeting.name.localized()

        // An open meeting shows its label and hides the expand icon with isInvisible, which keeps
        // the icon's space so the row layout does not shift.
        binding.meetingOpenLabel.isVisible = meetingDate.meeting.open
        binding.iconExpandDetails.isInvisible = meetingDate.meeting.open

        // A reused row shows its details closed and drops the previous meeting's map listener.
        binding.groupDetails.isVisible = false
        binding.iconExpandDetails.rotation = 0f
        binding.iconLocation.setOnClickListener(null)

        // The location text is the localized building name followed by the formatted room number;
        // a map listener is attached only when the building exists.
        meetingDate.room?.let { room ->
            binding.meetingLocation.text = StringBuilder().append(room.building?.name.localized())
                .append(", ")
                .append(context.getString(R.string.fragment_meeting_room_description, room.number))
                .toString()

            if (room.building != null) {
                // Missing coordinates fall back to 0f, which LocationClickListener treats as no
                // location, so the click is ignored.
                val longitude = room.building.location?.longitude ?: 0f
                val latitude = room.building.location?.latitude ?: 0f
                binding.iconLocation.setOnClickListener(
                    LocationClickListener(
                        latitude,
                        longitude,
                        room.building.name,
                        this
                    )
                )
            }
        }

        // Without a room, placeholder text replaces the location and the location icon stops
        // accepting clicks.
        if (meetingDate.room == null) {
            binding.meetingLocation.text = context.getString(R.string.fragment_meeting_dates_location_not_specified)
            binding.iconLocation.isClickable = false
        }

        binding.addToCalendar.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Joins whichever of the building name and room number are present, for example
                // "Main Hall - 12", or just "12" when there is no building, or an empty string
                // when there is no room.
                val location = listOfNotNull(
                    meetingDate.room?.building?.name?.localized(),
                    meetingDate.room?.number
                ).joinToString(" - ")

                CalendarIntents.addToCalendar(
                    meetingDate.meeting.name.localized(),
                    location,
                    DateUtils.toMillis(meetingDate.startTime, 0L),
                    DateUtils.toMillis(meetingDate.endTime, 0L),
                    context
                )
            }
        })

        // Old entries are cleared first so a reused row does not keep the previous meeting's
        // groups.
        binding.groupsList.removeAllViews()
        meetingDate.meeting.groups.forEach { group ->
            binding.groupsList.addView(MeetingGroupEntryView(context).also { it.setItem(group) })
        }

        binding.clickableOverlay.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                val fragment = MeetingDatesFragment()
                // The arguments are stored under plain string keys, so renaming a key here
                // requires the same change wherever these arguments are read.
                fragment.arguments = bundleOf(
                    "MEETING_DATES_FRAGMENT_MEETING_ID" to meetingDate.meeting.id,
                    "MEETING_DATES_FRAGMENT_MEETING_DATE_ID" to meetingDate.id,
                    "MEETING_COURSES" to meetingDate.meeting.groups
                )

                // The cast requires the view's context to be a FragmentActivity; any other context
                // throws ClassCastException.
                ViewUtils.openFragment(fragment, (context as FragmentActivity).supportFragmentManager)
            }
        })
    }

    /**
     * Opens the building's coordinates in a map labelled with its localized name; the row
     * reference is kept only for its context.
     */
    internal class LocationClickListener(
        private val latitude: Float,
        private val longitude: Float,
        private val name: LangDict,
        private val item: MeetingTimetableItemView
    ) : OnClickListener {

        override fun onClick(view: View) {
            // A zero latitude or a zero longitude counts as missing, so a building without a
            // location, which setItem gives 0f and 0f, does nothing on click.
            if (latitude != 0f && longitude != 0f) {
                CalendarIntents.openMap(latitude, longitude, name.localized(), item.context)
            }
        }
    }
}

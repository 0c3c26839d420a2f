package app.meetings.participants

import localization.localized
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import pl.edu.po.mobilny.databinding.RegistrationsEmployeeMeetingDatesItemBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import app.ui.util.DateUtils
import app.ui.util.ViewUtils

/**
 * Row view for one meeting date. It inflates its layout and binds it.
 */
class MeetingDateItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, null, defStyle) {
    val binding: RegistrationsEmployeeMeetingDatesItemBinding

    init {
        // attachToRoot is false, so itemView is the layout root itself and is added below.
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.registrations_employee_meeting_dates_item, this, false)
        addView(itemView)

        binding = RegistrationsEmployeeMeetingDatesItemBinding.bind(itemView)

        binding.btnExpand.setOnClickListener(MeetingDatesToggleListener(this))
        ViewUtils.setClickableBackground(binding.container, context, true)
    }

    fun setItemViewData(data: MeetingDate) {
        binding.apply {
            // Keeps the first ten characters of startTime. A shorter string throws
            // StringIndexOutOfBoundsException.
            textViewDate.text = buildString {
                append(data.startTime.substring(range = 0..9))
                append(' ')
                append(DateUtils.formatRange(data.startTime, data.endTime))
            }
            // For example, 12 accepted of 20 seats shows "12/20".
            textViewOccupancyLimit.text = buildString {
                append(data.acceptedParticipantsCount)
                append('/')
                append(data.seatsLimit)
            }
            textViewReserveOccupancyLimit.text = buildString {
                append(data.waitingParticipantsCount)
                append('/')
                append(data.reserveSeatsLimit)
            }
            // Keeps the first sixteen characters. A shorter timestamp throws
            // StringIndexOutOfBoundsException.
            textViewRegistrationDateFrom.text = data.registrationStartTime.substring(range = 0..15)
            textViewRegistrationDateTo.text = data.registrationEndTime.substring(range = 0..15)
            // The Group hides the label together with the text when the comment is null or empty.
            polishDescription.visibility =
                    if (data.comment.pl.isNullOrEmpty()) View.GONE else View.VISIBLE
            textViewDescriptionPl.text = data.comment.pl
            englishDescription.visibility =
                    if (data.comment.en.isNullOrEmpty()) View.GONE else View.VISIBLE
            textViewDescriptionEng.text = data.comment.en

            // A recycled row must not keep the previous date's map target.
            btnLocation.setOnClickListener(null)
            // A null room is handled below with the "not specified" text.
            data.room?.let { room ->
                textViewLocationRoomNumber.text = buildString {
                    append(room.building?.name.localized())
                    append("\n")
                    append(context.getString(R.string.fragment_meeting_room_description, room.number))
                }
                // Takes the first and third components of the building. With no building, the let
                // block returns here and btnLocation has no listener.
                val (name, _, location) = room.building ?: return@let
                // A missing location becomes 0, which LocationClickListener treats as no location.
                val latitude = location?.latitude ?: 0f
                val longitude = location?.longitude ?: 0f
                btnLocation.setOnClickListener(
                        LocationClickListener(latitude, longitude, name, this@MeetingDateItemView)
                )
            }
            if (data.room == null) {
                textViewLocationRoomNumber.text = context.getString(R.string.fragment_meeting_dates_location_not_specified)
            }
        }
    }

    /**
     * Row clicks go to the inner container, not to this frame.
     */
    override fun setOnClickListener(l: OnClickListener?) = binding.container.setOnClickListener(l)
}

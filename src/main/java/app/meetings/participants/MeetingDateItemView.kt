/*
 * Shows one meeting date as a list row. The constructor inflates the row layout, looks up each
 * child by ID and wraps them in a MeetingDateItemBinding, which the rest of the class uses. After
 * construction, setItemViewData fills the binding from a MeetingDate and can be called again on
 * the same view. The expand button is wired once in the constructor, while the location button's
 * listener is replaced on every fill. Row clicks set through setOnClickListener go to the inner
 * container, not to this FrameLayout.
 */
package app.meetings.participants

import localization.localized
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import pl.edu.po.mobilny.databinding.MeetingDateItemBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import app.ui.util.DateUtils
import app.ui.util.ViewUtils
import androidx.viewbinding.ViewBindings

class MeetingDateItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, null, defStyle) {
    val binding: MeetingDateItemBinding

    init {
        // Inflating against this view with attachToRoot false gives the root layout params from
        // this parent. addView then attaches it once; passing true as well would make addView
        // fail, because the child would already have a parent.
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.registrations_employee_meeting_dates_item, this, false)
        addView(itemView)

        // Looks up a required child view and fails with its resource name when it is missing
        fun requireView(id: Int): View = ViewBindings.findChildViewById(itemView, id)
                ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))

        // Each cast assumes the view type used in the layout, so a different type throws
        // ClassCastException during construction.
        val btnExpand = requireView(R.id.btnExpand) as ImageButton
        val btnLocation = requireView(R.id.btnLocation) as ImageButton
        val container = requireView(R.id.container) as ConstraintLayout
        val detailsLeftGuide = requireView(R.id.detailsLeftGuide) as Guideline
        val detailsRightGuide = requireView(R.id.detailsRightGuide) as Guideline
        val divider2: View = requireView(R.id.divider2)
        val divider3: View = requireView(R.id.divider3)
        val divider5: View = requireView(R.id.divider5)
        val divider6: View = requireView(R.id.divider6)
        val divider7: View = requireView(R.id.divider7)
        val divider8: View = requireView(R.id.divider8)
        val dividerGuide = requireView(R.id.dividerGuide) as Guideline
        val englishDescription = requireView(R.id.englishDescription) as Group
        val leftGuide = requireView(R.id.leftGuide) as Guideline
        val meetingDatesExpandedContainer =
                requireView(R.id.meetingDatesExpandedContainer) as ConstraintLayout
        val polishDescription = requireView(R.id.polishDescription) as Group
        val rightGuide = requireView(R.id.rightGuide) as Guideline
        val textViewDate = requireView(R.id.textViewDate) as TextView
        val textViewDescriptionEng =
                requireView(R.id.textViewDescriptionEng) as TextView
        val textViewDescriptionEngLabel =
                requireView(R.id.textViewDescriptionEngLabel) as TextView
        val textViewDescriptionPl =
                requireView(R.id.text_view_description_pl) as TextView
        val textViewLocationRoomNumber =
                requireView(R.id.textViewLocationRoomNumber) as TextView
        val textViewOccupancyLimit =
                requireView(R.id.textViewOccupancyLimit) as TextView
        val textViewOccupancyLimitLabel =
                requireView(R.id.textViewOccupancyLimitLabel) as TextView
        val textViewPLDescriptionLabel =
                requireView(R.id.textViewPLDescriptionLabel) as TextView
        val textViewRegistrationDateFrom =
                requireView(R.id.textViewRegistrationDateFrom) as TextView
        val textViewRegistrationDateTo =
                requireView(R.id.textViewRegistrationDateTo) as TextView
        val textViewRegistrationDatesLabel =
                requireView(R.id.textViewRegistrationDatesLabel) as TextView
        val textViewReserveOccupancyLimit =
                requireView(R.id.textViewReserveOccupancyLimit) as TextView
        val textViewReserveOccupancyLimitLabel =
                requireView(R.id.textViewReserveOccupancyLimitLabel) as TextView
        // The arguments are positional and several share a type (Guideline, View, TextView), so a
        // swapped pair still compiles. The root must be a FrameLayout, or the first cast throws.
        binding = MeetingDateItemBinding(
                itemView as FrameLayout,
                btnExpand,
                btnLocation,
                container,
                detailsLeftGuide,
                detailsRightGuide,
                divider2,
                divider3,
                divider5,
                divider6,
                divider7,
                divider8,
                dividerGuide,
                englishDescription,
                leftGuide,
                meetingDatesExpandedContainer,
                polishDescription,
                rightGuide,
                textViewDate,
                textViewDescriptionEng,
                textViewDescriptionEngLabel,
                textViewDescriptionPl,
                textViewLocationRoomNumber,
                textViewOccupancyLimit,
                textViewOccupancyLimitLabel,
                textViewPLDescriptionLabel,
                textViewRegistrationDateFrom,
                textViewRegistrationDateTo,
                textViewRegistrationDatesLabel,
                textViewReserveOccupancyLimit,
                textViewReserveOccupancyLimitLabel
        )

        // The expand button's clicks go to MeetingDatesToggleListener, which is given this view.
        binding.btnExpand.setOnClickListener(MeetingDatesToggleListener(this))
        // The clickable background goes on container because setOnClickListener below delivers row
        // clicks there.
        ViewUtils.setClickableBackground(binding.container, context, true)
    }

    /**
     * Each call overwrites every text, both description visibilities and the location listener, so
     * a reused view keeps nothing from the previous date.
     */
    fun setItemViewData(data: MeetingDate) {
        binding.apply {
            textViewDate.text = buildString {
                // The range 0..9 is inclusive, so this takes the first ten characters. A startTime
                // shorter than that throws StringIndexOutOfBoundsException.
                append(data.startTime.substring(range = 0..9))
                append(' ')
                append(DateUtils.formatRange(data.startTime, data.endTime))
            }
            // Shows the accepted count over the limit; for example, 12 accepted with 20 seats
            // gives "12/20". The reserve line below follows the same pattern.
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
            // 0..15 keeps the first sixteen characters of each registration time, so each time
            // needs at least that many.
            textViewRegistrationDateFrom.text = data.registrationStartTime.substring(range = 0..15)
            textViewRegistrationDateTo.text = data.registrationEndTime.substring(range = 0..15)
            // The description group is hidden when the comment is null or empty. The text is still
            // assigned, so a previous date's comment does not linger.
            polishDescription.visibility =
                    if (data.comment.pl.isNullOrEmpty()) View.GONE else View.VISIBLE
            textViewDescriptionPl.text = data.comment.pl
            englishDescription.visibility =
                    if (data.comment.en.isNullOrEmpty()) View.GONE else View.VISIBLE
            textViewDescriptionEng.text = data.comment.en

            // A null room is handled below with the "not specified" text.
            // A recycled row must not keep the previous date's map target.
            btnLocation.setOnClickListener(null)
            data.room?.let { room ->
                textViewLocationRoomNumber.text = buildString {
                    // The building name comes first, then the room number on a new line through a
                    // string resource.
                    append(room.building?.name.localized())
                    append("\n")
                    append(context.getString(R.string.fragment_meeting_room_description, room.number))
                }
                // Takes the first and third components of the building. With no building, the let
                // block returns here and btnLocation has no listener.
                val (name, _, location) = room.building ?: return@let
                // A missing location falls back to 0f, which LocationClickListener treats as no
                // coordinates, so clicking does nothing.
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
     * Forwards to the container, so the adapter's row click covers the container rather than the
     * FrameLayout itself. Passing null clears the container's listener.
     */
    override fun setOnClickListener(l: OnClickListener?) = binding.container.setOnClickListener(l)
}

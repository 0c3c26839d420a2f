package pl.edu.po.mobilny.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

/**
 * The views of a meeting date row (layout registrations_meeting_dates_item), which
 * MeetingDateItemView looks up one by one: the root, then the ids in alphabetical order.
 */
class RegistrationsMeetingDateBinding(
    val root: FrameLayout,
    val btnExpand: ImageButton,
    val btnLocation: View,
    val btnMeetingCartSignIn: View,
    val btnMeetingCartSignInInactive: View,
    val btnMeetingCartSignOff: View,
    val btnMeetingCartSignOffInactive: View,
    val container: View,
    val divider2: View,
    val divider3: View,
    val divider5: View,
    val divider6: View,
    val divider7: View,
    val divider8: View,
    val dividerGuide: View,
    val leftGuide: View,
    val meetingDatesExpandedContainer: View,
    val rightGuide: View,
    val statusGroup: View,
    val textViewDate: TextView,
    val textViewDescription: TextView,
    val textViewDescriptionLabel: TextView,
    val textViewLocationBuildingName: TextView,
    val textViewLocationRoomNumber: TextView,
    val textViewOccupancyLimit: TextView,
    val textViewOccupancyLimitLabel: TextView,
    val textViewRegistrationDateFrom: TextView,
    val textViewRegistrationDateTo: TextView,
    val textViewRegistrationDatesLabel: TextView,
    val textViewReserveOccupancyLimit: TextView,
    val textViewReserveOccupancyLimitLabel: TextView,
    val textViewStatus: TextView,
    val textViewStatusLabel: TextView
)

package pl.edu.po.mobilny.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline

/** The participant row (registrations_employee_meeting_participants_item) under the name its view uses. */
typealias ParticipantItemBinding = RegistrationsEmployeeMeetingParticipantsItemBinding

/** The views of a meeting date row (registrations_employee_meeting_dates_item), as its view looks them up. */
class MeetingDateItemBinding(
    val root: FrameLayout,
    val btnExpand: ImageButton,
    val btnLocation: ImageButton,
    val container: ConstraintLayout,
    val detailsLeftGuide: Guideline,
    val detailsRightGuide: Guideline,
    val divider2: View,
    val divider3: View,
    val divider5: View,
    val divider6: View,
    val divider7: View,
    val divider8: View,
    val dividerGuide: Guideline,
    val englishDescription: Group,
    val leftGuide: Guideline,
    val meetingDatesExpandedContainer: ConstraintLayout,
    val polishDescription: Group,
    val rightGuide: Guideline,
    val textViewDate: TextView,
    val textViewDescriptionEng: TextView,
    val textViewDescriptionEngLabel: TextView,
    val textViewDescriptionPl: TextView,
    val textViewLocationRoomNumber: TextView,
    val textViewOccupancyLimit: TextView,
    val textViewOccupancyLimitLabel: TextView,
    val textViewPLDescriptionLabel: TextView,
    val textViewRegistrationDateFrom: TextView,
    val textViewRegistrationDateTo: TextView,
    val textViewRegistrationDatesLabel: TextView,
    val textViewReserveOccupancyLimit: TextView,
    val textViewReserveOccupancyLimitLabel: TextView
)

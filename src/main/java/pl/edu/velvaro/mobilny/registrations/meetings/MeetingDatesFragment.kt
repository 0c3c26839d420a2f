/*
 * Shows one meeting's dates as a list, with a header above it giving the course, the meeting name,
 * the host and filter controls. buildItems turns a MeetingDatesModel into list items, and the
 * flags showSingleDate and incomingOnly choose which dates appear and in what order. Each item
 * carries its MeetingDate and the whole model in a bundle under the same two keys. bindModel fills
 * the header and attaches listeners built from the fragment, and those listeners reach back
 * through viewModelOf. createContentView has to run before recyclerView or bindModel is used,
 * because that is where binding is set.
 */
package pl.edu.velvaro.mobilny.registrations.meetings

import localization.localized
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meetings.AllDatesSwitchListener
import app.meetings.AllDatesClickListener
import app.meetings.UpcomingDatesClickListener
import app.meetings.MeetingDateAscComparator
import app.meetings.MeetingDateDescComparator
import app.meetings.MeetingDateSignOffHandler
import app.meetings.MeetingDateSignUpHandler
import app.meetings.MeetingDateStartComparator
import app.meetings.MeetingDatesAdapter
import app.meetings.MeetingDatesModel
import app.meetings.OpenUserDisplayAction
import app.meetings.SendEmailAction
import app.meetings.participants.GroupListAdapter
import app.ui.util.GenderedText
import app.ui.util.isFuture
import adapters.GenericListItemContent
import adapters.ListItem
import pl.edu.po.mobilny.databinding.RegistrationsMeetingDatesBinding
import model.TimestampedModel
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosListFragment
import pl.edu.velvaro.mobilny.base.components.PersonView
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import users.CurrentUser

class MeetingDatesFragment : UsosListFragment<MeetingDatesViewModel, TimestampedModel, ListItem>(MeetingDatesViewModel::class) {

    /**
     * Set only in createContentView, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RegistrationsMeetingDatesBinding

    override val titleRes: Int get() = R.string.fragment_meeting_registration_title
    override val navItemId: Int get() = R.id.nav_registrations
    override val isRefreshable get() = false
    override val emptyMessageRes: Int get() = R.string.message_no_meetings
    override val emptyImageRes: Int get() = 0

    override fun buildItems(model: TimestampedModel): List<ListItem> {
        // The cast throws ClassCastException for any other TimestampedModel, and it smart-casts
        // model for the rest of the method.
        model as MeetingDatesModel

        // Single-date mode always returns exactly one item. If no date matches meetingDateId, the
        // item holds a null date, an empty title and an empty id.
        if (model.showSingleDate) {
            val currentMeetingDate = model.dates.firstOrNull { it.id == model.meetingDateId }
            // listOfNotNull drops missing times. For example, start "10:00" with end "11:30" gives
            // "10:00 11:30", and a missing date gives a title with no text.
            val meetingTimeString = TextUtils.join(" ", listOfNotNull(currentMeetingDate?.startTime, currentMeetingDate?.endTime))
            return listOf(
                GenericListItemContent(
                    title = meetingTimeString,
                    id = currentMeetingDate?.id ?: "",
                    arguments = bundleOf(
                            "MEETING_DATE_ITEM" to currentMeetingDate,
                            "MODEL" to model
                    )
                )
            )
        }

        val meetingDates = model.dates
        val filteredMeetingDates: List<MeetingDate>
        if (model.incomingOnly) {
            // Keeps only the two earliest future dates that have a non-blank start; any further
            // future dates are dropped.
            filteredMeetingDates = meetingDates.filter { !it.startTime.isBlank() && it.startTime.isFuture() }
                    .sortedWith(MeetingDateAscComparator()).take(2)
        } else {
            // Future dates come first, ordered by the start comparator. Dates whose start is not
            // in the future follow, ordered by the descending comparator.
            val futureMeetings = meetingDates.filter { !it.startTime.isBlank() && it.startTime.isFuture() }
                    .sortedWith(MeetingDateStartComparator())
            val staleMeetings = meetingDates.filter { !it.startTime.isFuture() }
                    .sortedWith(MeetingDateDescComparator())
            filteredMeetingDates = futureMeetings + staleMeetings
        }

        // Same item shape as the single-date branch, so the adapter and handlers see one bundle
        // layout in both modes.
        return filteredMeetingDates.map {
            GenericListItemContent(
                title = listOfNotNull(it.startTime, it.endTime).joinToString(" "),
                id = it.id,
                arguments = bundleOf(
                        "MEETING_DATE_ITEM" to it,
                        "MODEL" to model
                )
            )
        }
    }

    /**
     * Both handlers get the fragment itself, which lets them reach the view model and the UI.
     */
    override fun createAdapter(elements: List<ListItem>) =
            MeetingDatesAdapter(
                    values = elements,
                    onSignInItemClick = MeetingDateSignUpHandler(this),
                    onSignOffItemClick = MeetingDateSignOffHandler(this)
            )

    override val recyclerView: RecyclerView get() = binding.recyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing true attaches the inflated layout to container straight away.
        binding = RegistrationsMeetingDatesBinding.inflate(inflater, container, true)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The group list needs its own layout manager, or RecyclerView lays out none of its rows.
        binding.groupRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        return binding.root
    }

    override fun bindModel(model: TimestampedModel) {
        model as MeetingDatesModel

        // The course labels below are only set when there are no groups. With groups, they stay
        // hidden, as the layout leaves them.
        binding.groupRecyclerView.isVisible = model.groups.isNotEmpty()
        // A new adapter is created on every bind, replacing the previous one.
        if (model.groups.isNotEmpty()) {
            binding.groupRecyclerView.adapter = GroupListAdapter(requireContext(), model.groups)
        } else {
            val courseName = model.courseName.localized()
            // The open-meeting label shows only when the course name is blank. The code label
            // follows the name's visibility, not its own text.
            binding.textViewOpenMeeting.isVisible = courseName.isBlank()
            binding.textViewCourseName.text = courseName
            binding.textViewCourseName.isVisible = courseName.isNotBlank()
            binding.textViewCourseCode.text = model.courseCode
            binding.textViewCourseCode.isVisible = courseName.isNotBlank()
        }
        binding.textViewMeetingName.text = model.meetingName.localized()

        binding.hostView.apply {
            val user = model.host.user
            // The host is shown through CurrentUser.fromUser, and its person and mail clicks act
            // for this fragment and this model.
            bind(CurrentUser.fromUser(user))
            setOnPersonClickListener(OpenUserDisplayAction(this@MeetingDatesFragment, model))
            setOnMailClickListener(SendEmailAction(this@MeetingDatesFragment, model))
        }

        // Filters are hidden in single-date mode, and the switch reads checked whenever all dates
        // are shown.
        binding.meetingDatesFiltersContainer.isGone = model.showSingleDate
        binding.upcomingMeetingsFilter.isSelected = model.incomingOnly
        binding.allMeetingsFilter.isSelected = model.incomingOnly.not()
        binding.allMeetingsSwitch.isChecked = model.showSingleDate.not()
        // The all-dates container appears only when a specific meetingDateId is present.
        binding.allMeetingsContainer.isVisible = model.meetingDateId.isNullOrBlank().not()

        // Listeners are set again on each bind, so each call replaces the previous ones.
        binding.upcomingMeetingsFilter.setOnClickListener(UpcomingDatesClickListener(this))
        binding.allMeetingsFilter.setOnClickListener(AllDatesClickListener(this))
        binding.allMeetingsSwitch.setOnCheckedChangeListener(AllDatesSwitchListener(this))
    }

    companion object {
        /**
         * Gives the listeners and handlers that receive the fragment a way to reach its view
         * model.
         */
        fun viewModelOf(fragment: MeetingDatesFragment) = fragment.viewModel

        /**
         * Success message for signing up, held as a pair of male and female string resources.
         */
        val SIGN_UP_SUCCESS_MESSAGE = GenderedText(
            maleRes = R.string.fragment_meeting_date_sign_up_success_message_male,
            femaleRes = R.string.fragment_meeting_date_sign_up_success_message_female
        )
        val SIGN_OFF_SUCCESS_MESSAGE = GenderedText(
            maleRes = R.string.fragment_meeting_date_sign_off_success_message_male,
            femaleRes = R.string.fragment_meeting_date_sign_off_success_message_female
        )
    }
}

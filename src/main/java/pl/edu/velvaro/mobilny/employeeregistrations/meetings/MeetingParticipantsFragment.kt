/*
 * Shows one meeting date's participants to an employee: a header with the meeting name, term, date
 * and optional room, plus a list of participants from the main, reserve or rejected list. The
 * binding field is assigned only in createContentView, so bindModel, recyclerView and the adapter
 * setup all depend on that having run first. bindModel fills the header and wires the click and
 * filter chip handlers from the current model. buildItems turns the model's participants for the
 * chosen list type into sorted list items, and createAdapter wraps them with handlers that each
 * receive this fragment.
 */
package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import localization.localized
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.GenericListItemContent
import pl.edu.po.mobilny.databinding.RegistrationsEmployeeMeetingParticipantsBinding
import app.ui.util.DateUtils
import app.meetings.participants.AcceptParticipantClickHandler
import app.meetings.participants.AddParticipantClickListener
import app.meetings.participants.BuildingMapClickListener
import app.meetings.participants.FilterChipBinder
import app.meetings.participants.MeetingParticipantsAdapter
import app.meetings.participants.MeetingParticipantsModel
import app.meetings.participants.ParticipantItemClickHandler
import app.meetings.participants.ParticipantNameComparator
import app.meetings.participants.RejectParticipantClickHandler
import app.meetings.participants.RejectionReasonClickHandler
import app.meetings.participants.SendEmailClickHandler
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosListFragment
import pl.edu.velvaro.mobilny.entities.meetings.ListType
import users.CurrentUser

class MeetingParticipantsFragment
    : UsosListFragment<MeetingParticipantsViewModel, MeetingParticipantsModel, GenericListItemContent>(MeetingParticipantsViewModel::class) {

    override val titleRes: Int = R.string.fragment_meeting_registrations_participants_title

    override val navItemId = R.id.nav_employee_registrations

    // Reading this before createContentView assigns it throws
    // UninitializedPropertyAccessException.
    lateinit var binding: RegistrationsEmployeeMeetingParticipantsBinding

    override fun bindModel(data: MeetingParticipantsModel) {
        binding.textViewMeetingName.text = data.meeting.name.localized()
        binding.textViewTermName.text = data.meeting.term?.name.localized()
        // Date part of the start timestamp followed by the time range
        binding.textViewDate.text =
            "${data.meetingDate.startTime.substring(0, 10)} ${
                DateUtils.formatRange(data.meetingDate.startTime, data.meetingDate.endTime)
            }"
        // The location row and its divider are shown or hidden together, so a date without a room
        // leaves no empty row behind.
        val location = data.meetingDate.room
        binding.locationContainer.visibility = if (location != null) View.VISIBLE else View.GONE
        binding.divider1.visibility = if (location != null) View.VISIBLE else View.GONE

        location?.let {
            binding.textViewLocation.text = requireContext().getString(
                R.string.fragment_meeting_inline_location_description,
                it.building?.name.localized(),
                it.number
            )

            // The map click listener is attached only when the room has a building; missing
            // coordinates fall back to 0f for latitude and longitude.
            it.building?.let { building ->
                val (buildingName, _, buildingLocation) = building
                binding.locationContainer.setOnClickListener(
                    BuildingMapClickListener(
                        buildingLocation?.latitude ?: 0f,
                        buildingLocation?.longitude ?: 0f,
                        buildingName,
                        this
                    )
                )
            }
        }

        // The listener gets the whole current model, not just the meeting.
        binding.imgAddParticipant.setOnClickListener(AddParticipantClickListener(this, data))

        // One binder is applied to three chips, and each chip is tied to a single ListType.
        val filterChipBinder = FilterChipBinder(this, data)
        filterChipBinder(binding.mainListFilter, ListType.MAIN)
        filterChipBinder(binding.reserveListFilter, ListType.RESERVE)
        filterChipBinder(binding.rejectedListFilter, ListType.REJECTED)
    }

    override fun createAdapter(
        elements: List<GenericListItemContent>
    ): RecyclerView.Adapter<*> {
        // Every click handler is built with this fragment, so the handlers can act on it and its
        // model.
        return MeetingParticipantsAdapter(
            requireContext(),
            elements,
            ParticipantItemClickHandler(this),
            RejectionReasonClickHandler(this),
            AcceptParticipantClickHandler(this),
            RejectParticipantClickHandler(this),
            SendEmailClickHandler(this)
        )
    }

    // Keeps only participants whose listType equals state.filter, sorts them by name, then maps
    // each to an item. For example, participants on MAIN, RESERVE and MAIN with filter MAIN give
    // two items. A participant with no user gets an empty title and keyword, and a null id becomes
    // an empty string.
    override fun buildItems(state: MeetingParticipantsModel): List<GenericListItemContent> {
        return state.participantUsers
            .filter { it.listType == state.filter }
            .sortedWith(ParticipantNameComparator())
            .map { participant ->
                val user = participant.user?.let { CurrentUser.fromUser(it) }

                GenericListItemContent(
                    title = user?.fullName() ?: "",
                    id = participant.id.orEmpty(),
                    keywords = listOf(user?.fullName() ?: ""),
                    arguments = bundleOf(
                        "EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT" to participant,
                        "EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING_DATE" to state.meetingDate,
                        "EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING" to state.meeting
                    )
                )
            }
    }

    // Shown when the filtered list has no items.
    override val emptyMessageRes get() = R.string.fragment_employee_meeting_participants_no_items_list

    override val emptyImageRes: Int get() = 0

    override val recyclerView: RecyclerView get() = binding.recyclerView

    override val isRefreshable: Boolean get() = false

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing true attaches the inflated layout to container directly, and the same root is
        // returned.
        binding = RegistrationsEmployeeMeetingParticipantsBinding.inflate(inflater, container, true)
        // Lays the participants out as a single vertical list.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        return binding.root
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

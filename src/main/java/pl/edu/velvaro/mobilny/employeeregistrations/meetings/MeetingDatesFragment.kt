/*
 * Lists the dates of one lecturer's meeting and lets them be picked for the calendar.
 * MeetingDatesViewModel loads the dates. buildItems turns each date into a list item whose
 * arguments carry the date and the meeting, and the adapter reports taps to onDateClick. The view
 * model's selecting value switches the mode: its observer swaps the buttons and clears
 * dateSelector when the mode ends. The adapter and the save button's listener read the same
 * dateSelector, so what is picked here is what gets saved.
 */
package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.GenericListItemContent
import app.meetings.participants.MeetingDateClickHandler
import app.meetings.participants.MeetingDateSelector
import app.meetings.participants.MeetingDatesAdapter
import app.meetings.participants.MeetingDatesModel
import app.meetings.participants.MeetingDatesSaveClickListener
import app.meetings.participants.MeetingDatesViewClickListener
import app.meetings.participants.RefreshClickListener
import app.meetings.participants.requestCalendarPermission
import app.util.permissions.PermissionChecks
import localization.localized
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.RegistrationsEmployeeMeetingDatesBinding
import pl.edu.velvaro.mobilny.base.UsosListFragment
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

/**
 * The dates of a lecturer's meeting. A tap on a date opens its participants; in the selection mode
 * taps pick dates instead, and "add to calendar" puts the picked ones in the device calendar.
 */
class MeetingDatesFragment : UsosListFragment<MeetingDatesViewModel, MeetingDatesModel, GenericListItemContent>(
    MeetingDatesViewModel::class
) {
    /**
     * Set in createContentView; reading it before then throws.
     */
    lateinit var binding: RegistrationsEmployeeMeetingDatesBinding
    /**
     * Held by the fragment, not the view model. It is shared with the adapter's isSelected and the
     * save listener.
     */
    private val dateSelector = MeetingDateSelector()

    override val titleRes: Int get() = R.string.fragment_employee_meeting_dates_title
    override val navItemId: Int get() = R.id.nav_employee_registrations
    override val recyclerView: RecyclerView get() = binding.recyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RegistrationsEmployeeMeetingDatesBinding.inflate(inflater, container, true)
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.btnRefresh.setOnClickListener(RefreshClickListener(this))
        // Only switches selection on.
        binding.btnSelect.setOnClickListener { viewModel.setSelecting(true) }
        binding.btnSave.setOnClickListener(MeetingDatesSaveClickListener(this, dateSelector))
        binding.btnView.setOnClickListener(MeetingDatesViewClickListener(this))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData delivers the current value (false at first) once the view is active, so the
        // buttons match the mode from the start.
        viewModel.selecting.observe(viewLifecycleOwner) { selecting ->
            if (!selecting) dateSelector.clear()
            binding.btnSelect.isVisible = !selecting
            binding.btnSave.isVisible = selecting
            binding.btnView.isVisible = selecting
            // Redraws all rows, since each row's look depends on the mode.
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun bindModel(model: MeetingDatesModel) {
        binding.textViewMeetingName.text = model.meeting.name.localized()
    }

    /**
     * One item per date, in the loaded order. The start time is both the title and the only search
     * keyword, and the arguments carry the date and the meeting for the tap handlers.
     */
    override fun buildItems(model: MeetingDatesModel): List<GenericListItemContent> = model.dates.map { date ->
        GenericListItemContent(
            title = date.startTime,
            id = date.id,
            keywords = listOf(date.startTime),
            arguments = bundleOf(
                "EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING_DATE" to date,
                "EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING" to model.meeting
            )
        )
    }

    override fun createAdapter(items: List<GenericListItemContent>) =
        MeetingDatesAdapter(items, ::onDateClick).apply { isSelected = dateSelector::isSelected }

    /** Opens the date's participants, or in the selection mode picks or unpicks the date. */
    private fun onDateClick(arguments: Bundle) {
        // The mode is read at tap time; null counts as not selecting.
        if (viewModel.selecting.value == true) {
            // Reads the date back from the item's arguments under the key buildItems used.
            dateSelector.toggle(arguments.getSerializable("EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING_DATE") as MeetingDate)
            recyclerView.adapter?.notifyDataSetChanged()
        } else {
            // Outside selection, the tap opens the date's participants.
            MeetingDateClickHandler(this)(arguments)
        }
    }

    /** Asks for the calendar permissions; true when both are granted. */
    suspend fun checkPermission(): Boolean {
        // Gives PermissionChecks the application context before the requests run.
        PermissionChecks.appContext = requireContext().applicationContext
        // Write is asked for only after read is granted. A refused read returns false without
        // asking for write.
        return requestCalendarPermission(Manifest.permission.READ_CALENDAR) &&
            requestCalendarPermission(Manifest.permission.WRITE_CALENDAR)
    }
}

/*
 * Shows meeting registrations as list items grouped into one section per term. Two toggles in the
 * layout switch between an upcoming-only view and a full view. bindModel marks which toggle is
 * selected from model.upcomingOnly and wires each toggle to a view-model reload. buildItems turns
 * the loaded model into sectioned items. Tapping an item opens MeetingDatesFragment with that
 * meeting passed on. The binding is created in createContentView, and recyclerView reads it, so
 * nothing may touch recyclerView before that call.
 */
package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import localization.localized
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meetings.participants.ActiveMeetingFilter
import app.meetings.participants.ActiveMeetingPredicate
import app.meetings.participants.ActiveMeetingStateFilter
import app.meetings.participants.PastOrBlankSoonestDatetimeFilter
import app.meetings.participants.HasSoonestDatetimeFilter
import registrations.InactiveMeetingComparator
import app.meetings.participants.MeetingNameComparator
import app.meetings.participants.MeetingSoonestDatetimeComparator
import app.meetings.participants.MeetingToItemMapper
import app.meetings.participants.MeetingToListItemMapper
import app.meetings.participants.MeetingsAdapter
import app.meetings.participants.MeetingsModel
import app.meetings.participants.NotActiveMeetingFilter
import app.meetings.participants.SoonestDatetimeComparator
import app.meetings.participants.UpcomingSoonestDatetimeFilter
import app.meetings.participants.SoonestDatetimeNotPastFilter
import app.meetings.participants.SoonestDatetimeNotNullOrBlankFilter
import app.meetings.participants.TermFilter
import app.meetings.participants.TermFinishDateComparator
import app.meetings.participants.TermOrderComparator
import app.meetings.participants.ThenByMeetingNameComparator
import app.ui.util.ViewUtils
import adapters.ListItem
import adapters.GenericListItemSection
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosListFragment
import androidx.core.os.bundleOf
import pl.edu.po.mobilny.databinding.RegistrationsEmployeeMeetingsBinding

class MeetingsFragment : UsosListFragment<MeetingsViewModel, MeetingsModel, ListItem>(
    MeetingsViewModel::class
) {

    override val navItemId: Int = R.id.nav_employee_registrations
    override val titleRes: Int = R.string.fragment_meeting_registrations_title
    override val emptyMessageRes: Int = R.string.fragment_meeting_registrations_empty_list
    override val searchHintRes: Int = R.string.fragment_meetings_search_hint
    /**
     * This reads the lateinit binding, so it can only be used after createContentView has
     * assigned it.
     */
    override val recyclerView get() = meetingsBinding.recyclerView

    /**
     * Assigned only in createContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var meetingsBinding: RegistrationsEmployeeMeetingsBinding

    /**
     * Listeners are set again on every bind. The upcoming toggle calls reloadData with its
     * defaults and the all toggle passes reloadAll = true, so switching always goes back to the
     * view model instead of refiltering the current items.
     */
    override fun bindModel(model: MeetingsModel) {
        meetingsBinding.upcomingMeetingsFilter.apply {
            isSelected = model.upcomingOnly
        }
        meetingsBinding.allMeetingsFilter.apply {
            isSelected = !model.upcomingOnly
        }
        meetingsBinding.upcomingMeetingsFilter.setOnClickListener {
            viewModel.reloadData()
        }
        meetingsBinding.allMeetingsFilter.setOnClickListener {
            viewModel.reloadData(reloadAll = true)
        }
    }

    override fun createAdapter(elements: List<ListItem>): RecyclerView.Adapter<*> {
        // The item's bundle is not passed on as it is. Only the value under
        // EMPLOYEE_MEETINGS_FRAGMENT_MEETING is copied into a new bundle under
        // EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING.
        return MeetingsAdapter(elements) { bundle ->
            ViewUtils.openFragment(
                MeetingDatesFragment().apply {
                    arguments = bundleOf(
                        "EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING" to bundle.get(
                            "EMPLOYEE_MEETINGS_FRAGMENT_MEETING"
                        )
                    )
                }, parentFragmentManager
            )
        }
    }

    override fun buildItems(model: MeetingsModel): List<ListItem> {
        // take(2) runs across all terms before grouping, so at most two meetings are shown in
        // total. For example, with three terms that each have upcoming active meetings, only the
        // term or terms holding the two soonest get items. A term with no match adds nothing.
        return if (model.upcomingOnly) {
            // Only the two soonest meetings are listed
            model.meetings.asSequence().filter(SoonestDatetimeNotNullOrBlankFilter)
                .filter(UpcomingSoonestDatetimeFilter)
                .filter(ActiveMeetingFilter)
                .sortedWith(
                    ThenByMeetingNameComparator(
                        SoonestDatetimeComparator()
                    )
                )
                .take(2).let { meetings ->
                    model.terms.sortedWith(TermOrderComparator()).flatMap { term ->
                        meetings.filter(
                            TermFilter(term)
                        ).let { meetingsSequence ->
                            GenericListItemSection(term.name.localized()).let { section ->
                                meetingsSequence.map(MeetingToItemMapper(section))
                            }
                        }
                    }
                }
        } else {
            val allMeetings = model.meetings

            // Terms are ordered by TermFinishDateComparator. Meetings are matched to a term by id,
            // so a meeting whose term is null falls into no section.
            model.terms.sortedWith(TermFinishDateComparator()).flatMap { term ->
                allMeetings.filter { it.term?.id == term.id }.let { meetings ->
                    (meetings.asSequence().filter(ActiveMeetingStateFilter)
                        .filter(HasSoonestDatetimeFilter)
                        .filter(SoonestDatetimeNotPastFilter).sortedWith(
                            MeetingSoonestDatetimeComparator()
                        ) + meetings.asSequence()
                        .filter(ActiveMeetingPredicate)
                        .filter(PastOrBlankSoonestDatetimeFilter) + meetings.asSequence().filter(
                        NotActiveMeetingFilter
                    ).sortedWith(InactiveMeetingComparator()))
                        .let { meetingsSequence ->
                            GenericListItemSection(
                                term.name.localized()
                            ).let { section ->
                                meetingsSequence.sortedWith(
                                    MeetingNameComparator()
                                ).map(MeetingToListItemMapper(section))
                            }
                        }
                }
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing true attaches the inflated layout to the container right away.
        meetingsBinding = RegistrationsEmployeeMeetingsBinding.inflate(inflater, container, true)
        // This must follow the assignment above, because the recyclerView getter reads
        // meetingsBinding.
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        return meetingsBinding.root
    }
}

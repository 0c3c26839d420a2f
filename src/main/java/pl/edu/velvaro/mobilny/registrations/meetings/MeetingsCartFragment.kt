/*
 * Shows the meetings in the user's cart as a list grouped by term, and can copy every cart meeting
 * into a device calendar. createContentView inflates the layout and sets the binding, which
 * bindModel, buildItems and the snackbars all depend on. bindModel wires the calendar button and
 * the two filter chips, and buildItems turns the model into sectioned items for
 * MeetingCartAdapter. addMeetingsToCalendar confirms, picks a calendar and adds one event per
 * meeting. On a permission error it asks for calendar access and calls itself again.
 */
package pl.edu.velvaro.mobilny.registrations.meetings

import localization.localized
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CancellationException

import app.meetings.AddToCalendarClickListener
import app.meetings.CartSignOffHandler
import app.meetings.CourseNameMapper
import app.meetings.FilterChipBinder
import app.meetings.MeetingCartAdapter
import app.meetings.MeetingsCartModel
import app.meetings.NoteClickHandler
import app.meetings.ParticipantStartTimeComparator
import app.meetings.UpcomingStartTimeComparator
import app.meetings.ParticipantStartTimeDescComparator
import app.meetings.PermissionRequestCoroutine
import app.meetings.TermEndDateComparator
import app.ui.util.DateUtils
import app.ui.util.GenderedText
import app.ui.util.PermissionDeniedException
import app.ui.util.NoCalendarException
import app.ui.util.ViewUtils

import adapters.GenericListItemContent
import adapters.GenericListItemSection

import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosListFragment

import pl.edu.po.mobilny.databinding.RegistrationsMeetingsCartBinding


class MeetingsCartFragment : UsosListFragment<MeetingsCartViewModel, MeetingsCartModel, GenericListItemContent>(MeetingsCartViewModel::class) {

    companion object {
        /**
         * Holds the male and female wording of the sign-off success text, so a caller can pick the
         * one that fits the user.
         */
        val signOffSuccessMessage = GenderedText(
            R.string.fragment_meeting_date_sign_off_success_message_male,
            R.string.fragment_meeting_date_sign_off_success_message_female
        )

        /**
         * Asks for read access first and write access second, stopping at the first refusal, so
         * write access is never requested if read access is refused. It returns true only when
         * both are granted.
         */
        private suspend fun requestCalendarPermissions(fragment: MeetingsCartFragment): Boolean {
            val requester = PermissionRequestCoroutine(fragment)
            if (!requester(Manifest.permission.READ_CALENDAR)) {
                return false
            }
            if (!requester(Manifest.permission.WRITE_CALENDAR)) {
                return false
            }
            return true
        }
    }

    override val navItemId = R.id.nav_registrations

    override val titleRes = R.string.registrations_cart_title

    override val optionsMenuRes: Int get() = 0

    override val emptyMessageRes = R.string.fragment_meeting_registrations_empty_list

    override val isRefreshable: Boolean get() = false

    override val recyclerView: RecyclerView get() = binding.recyclerView

    /**
     * Set only in createContentView, so bindModel and the snackbar calls in addMeetingsToCalendar
     * must run after it.
     */
    lateinit var binding: RegistrationsMeetingsCartBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching and then added to container by hand, which
        // requires container to be non-null.
        return inflater.inflate(R.layout.registrations_meetings_cart, container, false)
            .also { view ->
                container!!.addView(view)
                binding = RegistrationsMeetingsCartBinding.bind(view)
                binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
            }
    }

    override fun bindModel(model: MeetingsCartModel) {
        val filterChipBinder = FilterChipBinder(this, model)

        binding.imgAddToCalendar.apply {
            setOnClickListener(AddToCalendarClickListener(
                    this@MeetingsCartFragment,
                    model
                ))
            // Depends on the whole cart, not on the active filter, so the button stays visible
            // even when a filter shows no rows.
            isVisible = model.meetings.isNotEmpty()
        }

        filterChipBinder(binding.upcomingMeetingsFilter, MeetingsFilter.UPCOMING)
        filterChipBinder(binding.allMeetingsFilter, MeetingsFilter.ALL)
    }

    override fun buildItems(model: MeetingsCartModel): List<GenericListItemContent> {
        // Sections appear in the order given by TermEndDateComparator. A meeting whose term id
        // matches none of these terms produces no row.
        val terms = model.terms.sortedWith(TermEndDateComparator())

        val participantList = mutableListOf<GenericListItemContent>()

        terms.forEach { term ->
            val (termId, _, termName) = term
            val meetings = model.meetings.filter { it.meetingDate.meeting.term?.id == termId }

            val shownMeetings = when (model.filter) {
                MeetingsFilter.UPCOMING -> {
                    // UPCOMING keeps only meetings with a non-blank, still-upcoming start, sorted,
                    // and then caps each term at two. A term with five upcoming meetings therefore
                    // shows only the first two.
                    meetings.filter { it.meetingDate.startTime.isNotBlank() && DateUtils.isUpcoming(it.meetingDate.startTime) }
                        .sortedWith(UpcomingStartTimeComparator())
                        .take(2)
                }
                MeetingsFilter.ALL -> {
                    // ALL puts upcoming meetings first with ParticipantStartTimeComparator, then
                    // every meeting whose start is not upcoming, sorted with the descending
                    // comparator.
                    meetings.filter { it.meetingDate.startTime.isNotBlank() && DateUtils.isUpcoming(it.meetingDate.startTime) }
                        .sortedWith(ParticipantStartTimeComparator()) +
                        meetings.filter { !DateUtils.isUpcoming(it.meetingDate.startTime) }
                            .sortedWith(ParticipantStartTimeDescComparator())
                }
            }

            // One section object is created per term and shared as the header of all that term's
            // rows.
            val section = GenericListItemSection(termName.localized())
            participantList += shownMeetings.map { participant ->
                GenericListItemContent(
                    title = participant.meetingDate.meeting.groups.joinToString(" ", transform = CourseNameMapper),
                    id = participant.id.orEmpty(),
                    keywords = participant.meetingDate.meeting.groups.map {
                        // The localized course names of every group become the row's keywords,
                        // while the title joins the groups through CourseNameMapper.
                        it.courseName.localized()
                    },
                    arguments = bundleOf("MEETINGS_CART_FRAGMENT_MEETING" to participant),
                    header = section
                )
            }
        }

        return participantList
    }

    override fun createAdapter(items: List<GenericListItemContent>) =
        MeetingCartAdapter(items, CartSignOffHandler(this), NoteClickHandler(this))

    fun addMeetingsToCalendar(model: MeetingsCartModel, askFirst: Boolean) {
        // The count picks the plural form and is also formatted into the text, so three meetings
        // yield the "3" variant.
        val confirmMessage = resources.getQuantityString(
            R.plurals.fragment_meetings_calendar_are_you_sure,
            model.meetings.size,
            model.meetings.size
        )
        // The block runs only while the fragment is at least started, so the dialogs and snackbars
        // need a live view.
        lifecycleScope.launchWhenStarted {
            if (askFirst) {
                if (!ViewUtils.confirm(
                     parentFragmentManager, confirmMessage
                )) return@launchWhenStarted
            }

            try {
                // A null result, meaning no calendar was chosen, ends the flow without any
                // message.
                val calendarId = DateUtils.pickCalendar(
                    activityHost,
                    parentFragmentManager
                ) ?: return@launchWhenStarted
                // Adds all cart meetings, not only the rows shown by the current filter. A start
                // or end time that cannot be converted becomes 0 milliseconds.
                for (participant in model.meetings) {
                    val title = participant.meetingDate.meeting.name.localized()
                    DateUtils.addEvent(calendarId, title,
                        "${participant.meetingDate.room?.building?.name.localized()} - ${participant.meetingDate.room?.number}",
                        DateUtils.toMillis(participant.meetingDate.startTime, 0L), DateUtils.toMillis(participant.meetingDate.endTime, 0L), activityHost)
                }
                ViewUtils.showSnackbar(binding.root, getString(R.string.fragment_meetings_calendar_added))
            } catch (e: PermissionDeniedException) {
                // poprosić o pozwolenia
                if (requestCalendarPermissions(this@MeetingsCartFragment)) {
                    // Rekurencja
                    addMeetingsToCalendar(model, false)
                } else {
                    ViewUtils.showSnackbar(binding.root, R.string.fragment_meetings_calendar_no_permission)
                }
            } catch (e: NoCalendarException) {
                ViewUtils.showSnackbar(binding.root, R.string.fragment_meetings_calendar_no_calendars)
            } catch (e: CancellationException) {
                // Rethrown so that the generic Exception handler below does not turn coroutine
                // cancellation into an error snackbar.
                throw e
            } catch (e: Exception) {
                ViewUtils.showSnackbar(binding.root, R.string.fragment_meetings_calendar_add_error)
            }
        }
    }
}

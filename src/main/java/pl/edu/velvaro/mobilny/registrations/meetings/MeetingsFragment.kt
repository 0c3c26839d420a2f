/*
 * Shows one course's meetings with a header, a host section and a list that the user narrows with
 * an upcoming/all toggle and an only-active switch. createContentView must run first, because it
 * sets the binding that bindModel and recyclerView read. bindModel fills the header and attaches
 * listeners that are given this fragment. buildItems filters and orders the model's meetings into
 * list items, and createAdapter wraps those items with a click handler.
 */
package pl.edu.velvaro.mobilny.registrations.meetings

import localization.localized
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meetings.ActiveMeetingFilter
import app.meetings.ActiveOrUndatedMeetingFilter
import app.meetings.CanAttendActiveFilter
import app.meetings.InactiveMeetingFilter
import app.meetings.MeetingItemClickHandler
import app.meetings.MeetingLatestDatetimeComparator
import app.meetings.MeetingSoonestDatetimeComparator
import app.meetings.MeetingToItemMapper
import app.meetings.MeetingsAdapter
import app.meetings.UpcomingMeetingsClickListener
import app.meetings.MeetingsCheckedChangeListener
import app.meetings.MeetingsModel
import app.meetings.AllMeetingsClickListener
import app.meetings.PersonClickAction
import app.meetings.PersonClickListener
import app.meetings.UpcomingDateFilter
import app.meetings.UpcomingMeetingFilter
import pl.edu.po.mobilny.databinding.RegistrationsMeetingsBinding
import model.TimestampedModel
import adapters.ListItem
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosListFragment

class MeetingsFragment : UsosListFragment<MeetingsViewModel, TimestampedModel, Any>(MeetingsViewModel::class) {
	override val titleRes: Int = R.string.fragment_meeting_registrations_title
	override val navItemId: Int = R.id.nav_registrations

	override val isFilterEnabled: Boolean = true
	override val searchHintRes: Int = R.string.fragment_meetings_search_hint
	override val emptyMessageRes: Int = R.string.message_no_meetings

	/**
	 * Assigned in createContentView. Reading it before that throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var binding: RegistrationsMeetingsBinding

	companion object {
		const val DEFAULT_FLAG = 0
	}


	override fun bindModel(model: TimestampedModel) {
		// The smart cast throws ClassCastException if any other TimestampedModel arrives.
		model as MeetingsModel
		with(binding) {
			// Exactly one of the two filter buttons is selected, and model.upcoming decides which.
			upcomingMeetingsFilter.isSelected = model.upcoming
			allMeetingsFilter.isSelected = !model.upcoming
			onlyActiveMeetingsFilterSwitch.isChecked = model.onlyActive

			upcomingMeetingsFilter.setOnClickListener(UpcomingMeetingsClickListener(this@MeetingsFragment))

			allMeetingsFilter.setOnClickListener(AllMeetingsClickListener(this@MeetingsFragment))

			onlyActiveMeetingsFilterSwitch.setOnCheckedChangeListener(
				MeetingsCheckedChangeListener(this@MeetingsFragment)
			)

			textViewCourseName.text = model.course.name.localized()
			textViewCourseCode.text = model.course.id
			textViewFacultyName.text = model.faculty?.name.localized()

			// The label names the meetings' term, or the default text when there is none. It
			// is still hidden whenever persons is empty.
			textViewHostLabel.text = getString(
				R.string.fragment_course_coordinator,
				model.term?.name.localized()
			)
			// Only the first person is shown as host, and any further persons are not displayed.
			val host = model.persons.firstOrNull()
			// The host section is shown only when there is a host to display
			listOf(
				textViewHostLabel,
				hostView,
				divider4
			).forEach { view ->
				view.visibility = if (host != null) View.VISIBLE else View.GONE
			}
			if (host != null) {
				hostView.bind(host)
				hostView.setOnPersonClickListener(PersonClickListener(host, this@MeetingsFragment))
				hostView.setOnMailClickListener(PersonClickAction(hostView, host, this@MeetingsFragment))
			}
		}
	}

	/**
	 * The unchecked cast assumes every element is a ListItem, which is what buildItems is expected
	 * to produce through MeetingToItemMapper.
	 */
	override fun createAdapter(elements: List<Any>): RecyclerView.Adapter<*>? {
		return MeetingsAdapter(
			@Suppress("UNCHECKED_CAST") (elements as List<ListItem>),
			MeetingItemClickHandler(this@MeetingsFragment)
		)
	}

	override fun buildItems(model: TimestampedModel): List<Any> {
		model as MeetingsModel

		var meetings = model.meetings
			.asSequence()
		// The only-active filter runs before the upcoming/all split, so it narrows both views.
		if (model.onlyActive) {
			meetings = meetings.filter(CanAttendActiveFilter)
		}

		return meetings
			.run {
				if (model.upcoming) {
					// Only the two soonest upcoming meetings are listed
					this
						.filter(UpcomingDateFilter)
						.sortedWith(MeetingSoonestDatetimeComparator())
						.take(2)
				} else {
					// Only the first group is sorted, latest first. The other three groups keep
					// the model's order. Each bare filter call applies to the receiver sequence,
					// so every group is drawn from the only-active-filtered meetings and not from
					// the sorted group.
					this
						.filter(ActiveMeetingFilter)
						.sortedWith(MeetingLatestDatetimeComparator())
						.plus(
							filter(ActiveOrUndatedMeetingFilter)
						)
						.plus(
							filter(UpcomingMeetingFilter)
						)
						.plus(
							filter(InactiveMeetingFilter)
						)
				}
			}
			.map(MeetingToItemMapper(model))
			.toList()
	}

	override val recyclerView: RecyclerView
		get() = binding.recyclerView

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		// Passing true attaches the inflated layout to the container straight away.
		binding = RegistrationsMeetingsBinding.inflate(inflater, container, true)
		binding.recyclerView.layoutManager = LinearLayoutManager(context)
		return binding.root
	}
}

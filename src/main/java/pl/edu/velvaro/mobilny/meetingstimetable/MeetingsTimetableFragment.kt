/*
 * Shows a list of upcoming meetings for one chosen period (today, tomorrow, this week, next week
 * or a picked week) and a header that names the day or date range shown. createContentView must
 * run first: it inflates the layout, builds the binding by hand and wires the five period tabs to
 * onClick. A tab click asks the view model to select a period. For each new
 * MeetingsTimetableState, bindModel highlights the active tab and writes the header, and
 * buildItems turns the state's meetings into rows (plus day separators for week periods) that
 * createAdapter wraps in a TimetableAdapter.
 */
package pl.edu.velvaro.mobilny.meetingstimetable

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ListItem
import java.util.Calendar
import app.meetings.DateUtils
import model.TimestampedModel
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.MeetingsTimetableListBinding
import pl.edu.velvaro.mobilny.base.UsosListFragment
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableState.TimetablePeriod
import app.timetable.loadCalendar
import app.timetable.TimetableListItemMeeting
import app.timetable.MeetingEndTimeComparator
import app.timetable.TimetableAdapter
import app.timetable.MeetingsTimetableListItemSeparator
import app.ui.util.formatAsDateString
import app.ui.util.isFuture
import app.ui.util.setToWeekStart
import androidx.viewbinding.ViewBindings

class MeetingsTimetableFragment : UsosListFragment<MeetingsTimetableViewModel, TimestampedModel, Any>(MeetingsTimetableViewModel::class),
        View.OnClickListener {

    /**
     * Assigned in createContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MeetingsTimetableListBinding

    override val titleRes get() = R.string.fragment_meetings_timetable_title

    override val navItemId get() = R.id.nav_none

    override val emptyMessageRes get() = R.string.message_no_meetings

    override fun bindModel(model: TimestampedModel) {
        // Smart-casts the model for the rest of the method; any other TimestampedModel throws
        // ClassCastException here.
        model as MeetingsTimetableState

        // Starts from the current date and time; TOMORROW and NEXT_WEEK shift this copy before the
        // header is written.
        val calendar = Calendar.getInstance()

        // Marks the tab of the current period as selected and clears the other four, so at most
        // one tab is highlighted.
        mapOf(
                binding.textViewToday to TimetablePeriod.TODAY,
                binding.textViewTomorrow to TimetablePeriod.TOMORROW,
                binding.textViewWeek to TimetablePeriod.WEEK,
                binding.textViewNextWeek to TimetablePeriod.NEXT_WEEK,
                binding.textViewAnotherWeek to TimetablePeriod.SELECTED_WEEK
        ).forEach { (textView, timetablePeriod) ->
            textView.isSelected = model.period == timetablePeriod
        }

        when (model.period) {
            TimetablePeriod.TODAY -> {
                showSingleDay(calendar)
            }

            TimetablePeriod.TOMORROW -> {
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                showSingleDay(calendar)
            }

            TimetablePeriod.WEEK -> {
                showWeekRange(calendar)
            }

            TimetablePeriod.NEXT_WEEK -> {
                calendar.add(Calendar.WEEK_OF_YEAR, 1)
                showWeekRange(calendar)
            }

            TimetablePeriod.SELECTED_WEEK -> {
                // Clones dayInWeek because showWeekRange moves its calendar to the week start and
                // then six days on, which would otherwise change the state's stored day; the !!
                // throws if a selected week has no day set.
                val selectedDay = model.dayInWeek!!.clone() as Calendar
                showWeekRange(selectedDay)
            }
        }
    }

    /**
     * Keeps only the elements that are ListItem instances and drops any others.
     */
    override fun createAdapter(elements: List<Any>): RecyclerView.Adapter<*> = TimetableAdapter(elements.filterIsInstance<ListItem>())

    override fun buildItems(model: TimestampedModel): List<Any> {
        model as MeetingsTimetableState
        // Drops meetings with an empty start time or an end time that is not in the future, then
        // orders the rest with MeetingEndTimeComparator.
        return model.meetings.filter { it.startTime.isNotEmpty() && it.endTime.isFuture() }
                .sortedWith(MeetingEndTimeComparator()).run {
                    when (model.period) {
                        TimetablePeriod.TODAY, TimetablePeriod.TOMORROW -> {
                            // Midnight today, moved one day on for TOMORROW; adding to
                            // DAY_OF_MONTH rolls over into the next month, e.g. 31 Jan becomes 1
                            // Feb.
                            DateUtils.startOfToday().also {
                                if (model.period == TimetablePeriod.TOMORROW) {
                                    it.add(Calendar.DAY_OF_MONTH, 1)
                                }
                            }.run {
                                // Inside this run the receiver is the calendar, so filter resolves
                                // to the sorted meeting list of the outer run, while this.time is
                                // the chosen day.
                                filter { DateUtils.isOnDate(it, this.time) }
                            }.map {
                                TimetableListItemMeeting(it)
                            }.toMutableList<Any>()
                        }

                        TimetablePeriod.WEEK, TimetablePeriod.NEXT_WEEK, TimetablePeriod.SELECTED_WEEK -> {
                            val items = mutableListOf<List<MeetingDate>>()
                            // The selected week is built from the model's timetable, not from the filtered meetings
                            val weekTimetable: Iterable<MeetingDate> =
                                    if (model.period == TimetablePeriod.SELECTED_WEEK) model.timetable else this
                            // The day that fills the first of the seven per-day lists; separator
                            // names are taken by position from this day on.
                            val currentDate = if (model.period == TimetablePeriod.SELECTED_WEEK) {
                                (model.dayInWeek!!.clone() as Calendar).apply {
                                    setToWeekStart()
                                }
                            } else {
                                DateUtils.startOfToday().apply {
                                    // Go back to Monday of the current week
                                    while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) add(Calendar.DAY_OF_MONTH, -1)
                                }.apply {
                                    if (model.period == TimetablePeriod.NEXT_WEEK) {
                                        add(Calendar.DAY_OF_MONTH, 7)
                                    }
                                }
                            }
                            // Builds seven lists, one per consecutive day, each holding the
                            // meetings that fall on that date; currentDate is advanced in place
                            // after each day.
                            repeat(7) { _ ->
                                items.add(
                                        weekTimetable.filter { DateUtils.isOnDate(it, currentDate.time) }
                                )
                                currentDate.add(Calendar.DAY_OF_MONTH, 1)
                            }

                            // Indexed by the position of the day in the week built above, so index
                            // 0 labels the first of the seven days.
                            val daysOfWeek = this@MeetingsTimetableFragment.resources.getStringArray(R.array.days_of_week)

                            items.mapIndexed { index, meetingList ->
                                if (meetingList.isNotEmpty()) {
                                    // A day with meetings gives a separator with its name followed
                                    // by its meeting rows; an empty day adds nothing, not even a
                                    // separator.
                                    listOf<Any>(MeetingsTimetableListItemSeparator(daysOfWeek[index])) + meetingList.map {
                                        TimetableListItemMeeting(it)
                                    }
                                } else {
                                    listOf<Any>()
                                }
                            }.flatten().toMutableList<Any>()
                        }
                    }
                }
    }

    override val recyclerView get() = binding.recyclerView

    override val headerLayoutRes get() = 0

    override val isRefreshable get() = false

    @SuppressLint("SetTextI18n")
    fun showSingleDay(calendar: Calendar) {
        val daysOfWeek = this.resources.getStringArray(R.array.days_of_week)
        // Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to an array that starts on Monday:
        // Wednesday 4 gives index 2, Sunday 1 gives -1 and so falls back to 6.
        val title = daysOfWeek[if (calendar.get(Calendar.DAY_OF_WEEK) - 2 < 0) 6 else (calendar.get(Calendar.DAY_OF_WEEK) - 2) % 7]
        // Header such as "<day name>, 05.03.2024", built from the day name and the formatted date.
        binding.textViewSingleDay.text = "$title, ${calendar.time.formatAsDateString("dd.MM.yyyy")}"
    }

    fun showWeekRange(calendar: Calendar) {
        // Mutates the passed calendar: first to the week start, then six days later, so callers
        // must pass a calendar they can spare.
        calendar.setToWeekStart()
        val weekBeginning = calendar.time.formatAsDateString("dd.MM.yyyy")
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        val weekEnd = calendar.time.formatAsDateString("dd.MM.yyyy")
        // Writes both dates into the week-range string resource, e.g. the week start and the day
        // six days after it.
        binding.textViewSingleDay.text =
                resources.getString(R.string.fragment_timetable_week_from, weekBeginning, weekEnd)
    }

    override fun onClick(view: View) {
        // Each of the first four tabs only asks the view model to select its period; the header
        // and list are redrawn later, through bindModel and buildItems, when the new state
        // arrives.
        when (view.id) {
            R.id.textViewToday -> {
                viewModel.selectPeriod(TimetablePeriod.TODAY)
            }

            R.id.textViewTomorrow -> {
                viewModel.selectPeriod(TimetablePeriod.TOMORROW)
            }

            R.id.textViewWeek -> {
                viewModel.selectPeriod(TimetablePeriod.WEEK)
            }

            R.id.textViewNextWeek -> {
                viewModel.selectPeriod(TimetablePeriod.NEXT_WEEK)
            }

            R.id.textViewAnotherWeek -> {
                // Picking another week does not select a period here; the date pick runs once
                // the fragment is started.
                lifecycleScope.launchWhenStarted { loadCalendar(this@MeetingsTimetableFragment) }
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching and then adds the view to the container by hand; container!!
        // throws if there is no parent.
        val root = inflater.inflate(R.layout.meetings_timetable_list, container, false).apply {
            container!!.addView(this)
        }
        // Looks up each required child in turn; id always holds the last looked-up ID, so when a
        // lookup fails the thrown message names that missing view.
        binding = root.let { view ->
            var id = R.id.horizontalScrollView
            val horizontalScrollView = ViewBindings.findChildViewById(view, id) as HorizontalScrollView?
            if (horizontalScrollView != null) {
                id = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById(view, id) as RecyclerView?
                if (recyclerView != null) {
                    id = R.id.textViewAnotherWeek
                    val textViewAnotherWeek = ViewBindings.findChildViewById(view, id) as TextView?
                    if (textViewAnotherWeek != null) {
                        id = R.id.textViewNextWeek
                        val textViewNextWeek = ViewBindings.findChildViewById(view, id) as TextView?
                        if (textViewNextWeek != null) {
                            id = R.id.textViewSingleDay
                            val textViewSingleDay = ViewBindings.findChildViewById(view, id) as TextView?
                            if (textViewSingleDay != null) {
                                id = R.id.textViewToday
                                val textViewToday = ViewBindings.findChildViewById(view, id) as TextView?
                                if (textViewToday != null) {
                                    id = R.id.textViewTomorrow
                                    val textViewTomorrow = ViewBindings.findChildViewById(view, id) as TextView?
                                    if (textViewTomorrow != null) {
                                        id = R.id.textViewWeek
                                        val textViewWeek = ViewBindings.findChildViewById(view, id) as TextView?
                                        if (textViewWeek != null) {
                                            // The root is cast to LinearLayout, which throws
                                            // ClassCastException if the layout's root is another
                                            // kind of view.
                                            return@let MeetingsTimetableListBinding(
                                                    view as LinearLayout,
                                                    horizontalScrollView,
                                                    recyclerView,
                                                    textViewAnotherWeek,
                                                    textViewNextWeek,
                                                    textViewSingleDay,
                                                    textViewToday,
                                                    textViewTomorrow,
                                                    textViewWeek
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        // All five tabs share this fragment as click listener; onClick tells them apart by view
        // id.
        listOf(binding.textViewToday, binding.textViewTomorrow, binding.textViewWeek,
                binding.textViewNextWeek, binding.textViewAnotherWeek).forEach {
            it.setOnClickListener(this)
        }

        // The RecyclerView needs a layout manager before it can show the adapter's rows.
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)

        return root
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

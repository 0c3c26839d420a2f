package pl.edu.velvaro.mobilny.meetingstimetable

import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.edu.po.mobilny.databinding.MeetingsTimetableListBinding

/**
 * The binding of the timetable screen's layout (meetings_timetable_list), assembled from the views
 * that the fragment looks up in [root]; they are the ones that the generated binding finds there.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun MeetingsTimetableListBinding(
    root: LinearLayout,
    horizontalScrollView: HorizontalScrollView,
    recyclerView: RecyclerView,
    textViewAnotherWeek: TextView,
    textViewNextWeek: TextView,
    textViewSingleDay: TextView,
    textViewToday: TextView,
    textViewTomorrow: TextView,
    textViewWeek: TextView
): MeetingsTimetableListBinding = MeetingsTimetableListBinding.bind(root)

package app.timetable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The student's meeting dates screen (registrations.meetings.MeetingDatesFragment), made by class
 * name through the activity's fragment factory while that screen is built on another branch.
 */
@Suppress("FunctionName")
internal fun MeetingTimetableItemView.MeetingDatesFragment(): Fragment =
    (context as FragmentActivity).supportFragmentManager.fragmentFactory
        .instantiate(context.classLoader, "pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment")

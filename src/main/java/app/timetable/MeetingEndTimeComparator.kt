/*
 * Sorts items by endTime in ascending order after casting both arguments to MeetingDate, so only
 * MeetingDate values can be compared.
 */
package app.timetable

import java.util.Comparator

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

internal class MeetingEndTimeComparator<T : Any> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        left as MeetingDate
        right as MeetingDate

        return compareValues(left.endTime, right.endTime)
    }
}

/*
 * Orders items by MeetingDate.startTime through compareValues, so a null start time sorts first;
 * an item that is not a MeetingDate makes the cast throw.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import kotlin.comparisons.compareValues

class MeetingDateStartTimeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as MeetingDate).startTime, (b as MeetingDate).startTime)
    }
}

/*
 * Sorts by MeetingDate startTime in ascending order. Each element is cast to MeetingDate, so any
 * other type throws ClassCastException.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

class MeetingDateStartComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MeetingDate).startTime, (o2 as MeetingDate).startTime)
    }
}

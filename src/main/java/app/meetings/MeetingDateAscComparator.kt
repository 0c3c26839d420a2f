/*
 * Orders meeting dates by comparing their startTime strings lexicographically, smallest first.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

class MeetingDateAscComparator<T : MeetingDate> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(o1.startTime, o2.startTime)
    }
}

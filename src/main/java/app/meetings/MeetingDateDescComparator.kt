/*
 * Orders meeting dates by their startTime strings in reverse, largest first.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

class MeetingDateDescComparator<T : MeetingDate> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(o2.startTime, o1.startTime)
    }
}

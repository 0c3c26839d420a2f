/*
 * Orders meeting dates by startTime strings ascending, matching the ascending comparator.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

class MeetingDateStartComparator<T : MeetingDate> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(o1.startTime, o2.startTime)
    }
}

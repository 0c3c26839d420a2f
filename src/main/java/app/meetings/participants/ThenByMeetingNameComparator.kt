/*
 * Orders elements by the delegate comparator and, only on a tie, by localized meeting name.
 */
package app.meetings.participants

import localization.localized
import kotlin.comparisons.compareValues
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

class ThenByMeetingNameComparator<T>(private val delegate: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val comparison: Int = delegate.compare(o1, o2)
        if (comparison != 0) return comparison
        // These casts run only on ties, so a non-Meeting element then throws ClassCastException.
        o1 as Meeting
        o2 as Meeting
        return compareValues(o1.name.localized(), o2.name.localized())
    }
}

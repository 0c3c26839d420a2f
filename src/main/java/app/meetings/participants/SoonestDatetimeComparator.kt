/*
 * Orders items by soonestDatetime, ascending, using compareValues. Any item that is not a Meeting
 * makes the cast throw.
 */
package app.meetings.participants

import java.util.Comparator
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

class SoonestDatetimeComparator<T> : Comparator<T> {
    override fun compare(p1: T, p2: T): Int =
            compareValues((p1 as Meeting).soonestDatetime, (p2 as Meeting).soonestDatetime)
}

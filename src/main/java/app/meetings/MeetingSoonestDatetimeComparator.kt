/*
 * Compares items cast to Meeting by soonestDatetime; a non-Meeting item fails the cast.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.Meeting

class MeetingSoonestDatetimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) =
        compareValues((o1 as Meeting).soonestDatetime, (o2 as Meeting).soonestDatetime)
}

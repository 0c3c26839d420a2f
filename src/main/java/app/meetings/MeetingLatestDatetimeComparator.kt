package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.Meeting

/** The mirror of MeetingSoonestDatetimeComparator: the latest soonestDatetime first. */
class MeetingLatestDatetimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) =
        compareValues((o2 as Meeting).soonestDatetime, (o1 as Meeting).soonestDatetime)
}

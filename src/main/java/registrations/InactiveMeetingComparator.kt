package registrations

import pl.edu.velvaro.mobilny.entities.meetings.Meeting

/** Orders a term's inactive meetings: the latest soonest date first, meetings without one last. */
class InactiveMeetingComparator : Comparator<Meeting> {
    override fun compare(a: Meeting, b: Meeting): Int = compareValues(b.soonestDatetime, a.soonestDatetime)
}

package app.meetings.participants

import java.util.Comparator

import kotlin.comparisons.compareValues

import pl.edu.velvaro.mobilny.entities.meetings.Meeting

/**
 * Compares Meeting instances based on their soonest datetime field.
 * Meetings without a soonest datetime (null) come before those that have one.
 */
class MeetingSoonestDatetimeComparator2<T> : Comparator<T> {
    /**
     * Throws ClassCastException if either argument is not a Meeting; compareValues puts null
     * first.
     */
    override fun compare(a: T, b: T): Int = compareValues(
      (a as Meeting).soonestDatetime,
      (b as Meeting).soonestDatetime
    )
}

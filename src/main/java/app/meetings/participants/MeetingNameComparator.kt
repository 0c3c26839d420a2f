package app.meetings.participants

import localization.localized
import java.util.Comparator

import kotlin.comparisons.compareValues


import pl.edu.velvaro.mobilny.entities.meetings.Meeting

/**
 * Compares Meeting instances by their localized names.
 */
class MeetingNameComparator<T> : Comparator<T> {
    /**
     * Names are compared only after localized(). Arguments that are not Meeting throw
     * ClassCastException.
     */
    override fun compare(a: T, b: T): Int = compareValues(
            (a as Meeting).name.localized(),
            (b as Meeting).name.localized()
    )
}

/*
 * Sorts items as Terms by end date; non-Term items make the cast throw.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.Term

class TermEndDateComparator<T> : Comparator<T> {
    // Latest end date first
    override fun compare(a: T, b: T): Int {
        return compareValues((b as Term).endDate, (a as Term).endDate)
    }
}

/*
 * Sorts Term items by orderKey in descending order through swapped arguments, with null keys last.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.Term

class TermOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val t1 = o1 as Term
        val t2 = o2 as Term
        return compareValues(t2.orderKey, t1.orderKey)
    }
}

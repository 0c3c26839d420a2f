/*
 * Sorts Term items by their orderKey strings in natural string order; elements that are not Terms
 * fail the cast.
 */
package app.meetings

import java.util.Comparator
import pl.edu.velvaro.mobilny.entities.Term

internal class TermOrderComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        o1 as Term
        o2 as Term
        return compareValues<String>(o1.orderKey, o2.orderKey)
    }
}

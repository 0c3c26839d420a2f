/*
 * Orders items by their CourseRef orderKey; both arguments must be non-null CourseRef instances.
 */
package app.people

import model.CourseRef

class ItemOrderComparatorAlt<T : Any?> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues((o1 as CourseRef).orderKey, (o2 as CourseRef).orderKey)
    }

}

/*
 * Orders CourseUnit items alphabetically by their localized course names; any element that is not
 * a CourseUnit fails the cast with a ClassCastException.
 */
package app.meetings

import localization.localized
import java.util.Comparator
import pl.edu.velvaro.mobilny.entities.courses.CourseUnit

internal class CourseNameComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        o1 as CourseUnit
        o2 as CourseUnit
        return compareValues<String>(
            (o1.courseName.localized()),
            (o2.courseName.localized())
        )
    }
}

package app.meetings

import java.util.Comparator
import pl.edu.velvaro.mobilny.entities.courses.CourseUnit
import texts.toDisplayText

internal class CourseNameComparator<T> : Comparator<T> {

    /**
     * Both arguments must be CourseUnit or the cast throws; null display names sort first.
     */
    override fun compare(o1: T, o2: T): Int {
        o1 as CourseUnit
        o2 as CourseUnit
        return compareValues<String?>(
            (o1.courseName.toDisplayText()),
            (o2.courseName.toDisplayText())
        )
    }
}

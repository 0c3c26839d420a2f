package models

import model.CourseRef
import model.TimestampedModel

/** The user's class groups by term. */
data class CourseGroupsModel(
    val groupsByCourse: Map<CourseRef, List<Course2>>?,
    override var lastUpdateTimestampMs: Long,
) : TimestampedModel {
    /** Orders terms by their order key. */
    class TermComparator : Comparator<CourseRef>, java.io.Serializable {
        override fun compare(a: CourseRef, b: CourseRef) = compareValues(a.orderKey, b.orderKey)
    }
}

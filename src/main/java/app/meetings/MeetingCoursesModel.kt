/*
 * Pairs a list of course units with a list of terms, timestamped with Clock.now() at construction
 * unless a timestamp is passed.
 */
package app.meetings

import model.TimestampedModel
import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.courses.CourseUnit
import time.Clock

data class MeetingCoursesModel(
    val courses: List<CourseUnit>,
    val terms: List<Term>,
    override var lastUpdateTimestampMs: Long = Clock.now()
): TimestampedModel

/*
 * Holds one serializable snapshot of terms, courses, grades and ECTS points. The snapshot carries
 * a timestamp that defaults to Clock.now() when it is created, unless the caller passes one.
 */
package app.grades.model

import model.TimestampedModel
import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.courses.Courses
import pl.edu.velvaro.mobilny.entities.examrep.ExamReport
import time.Clock

data class GradesModel(
        val terms: List<Term>,
        val courses: Map<String, List<Courses>>,
        val grades: Map<String, Map<String, List<ExamReport>>>,
        val ectsPoints: Map<String, Map<String, String>>,
        override var lastUpdateTimestampMs: Long = Clock.now()
) : Serializable, TimestampedModel {

    companion object {
        /**
         * Fully qualified class name, exposed to Java callers as a static field.
         */
        @JvmField val CLASS_NAME: String = GradesModel::class.qualifiedName!!
    }
}

package surveydata

import java.io.Serializable
import model.TimestampedModel
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.surveys.Survey
import time.Clock

/** What the survey-status screen shows: the class surveyed, its term and how many of those entitled have filled it out. */
data class SurveyStatusData(
    val courseName: LangDict?,
    val classType: LangDict?,
    val classTypeDetail: String?,
    val classPeriod: LangDict?,
    val filledOutCount: Int,
    val entitledCount: Int,
    override var lastUpdateTimestampMs: Long = Clock.now()
) : TimestampedModel, Serializable {
    companion object {
        /** From the survey's first conducted group and that group's [term]. */
        fun create(survey: Survey, term: Term?): SurveyStatusData {
            val group = survey.groupsConducted?.firstOrNull()
            return SurveyStatusData(
                group?.courseName, group?.classType, group?.groupNumber, term?.name,
                survey.filledOutCount ?: 0, survey.entitledCount ?: 0
            )
        }
    }
}

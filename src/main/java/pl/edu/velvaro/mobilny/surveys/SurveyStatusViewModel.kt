package pl.edu.velvaro.mobilny.surveys

import android.os.Bundle
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.getSurvey
import pl.edu.velvaro.mobilny.usosapi.getTerm
import surveydata.SurveyStatusData

/**
 * The [SurveyStatusViewModel] class represents the view model responsible for handling the logic
 * and data for displaying the status of a survey.
 */
class SurveyStatusViewModel(arguments: Bundle) : UsosViewModel<SurveyStatusData>(arguments) {
  /**
   * A missing SURVEY_ID argument throws when the view model is constructed.
   */
  private val surveyId: String = arguments.getString("SURVEY_ID")!!

  override suspend fun load(): SurveyStatusData {
    val survey = getSurvey(
      surveyId, listOf(
        "id",
        "groups_conducted[term_id|course_name|course_id|class_type]",
        "filled_out_count", "entitled_count", "can_i_view_results"
      )
    )
    // The term comes only from the first conducted group. With no groups or no termId, term is
    // null and getTerm is not called.
    val term = survey.groupsConducted?.firstOrNull()?.termId?.let { getTerm(it, listOf("name")) }
    return SurveyStatusData.create(survey, term)
  }

  /**
   * Periodic refresh is driven by the fragment's timer instead.
   */
  override val isAutoRefresh: Boolean
    get() = false
}

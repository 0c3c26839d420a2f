package pl.edu.velvaro.mobilny.surveys

import localization.localized
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.edu.po.mobilny.databinding.FragmentSurveyStatusBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosFragment
import surveydata.SurveyStatusData
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

class SurveyStatusFragment :
    UsosFragment<SurveyStatusViewModel, SurveyStatusData>(SurveyStatusViewModel::class) {

    private lateinit var binding: FragmentSurveyStatusBinding
    override val titleRes = R.string.fragment_survey_status_title
    override val navItemId = R.id.nav_none
    private lateinit var timer: Timer

    override fun onResume() {
        super.onResume()
        // Refreshes every 5000 ms on the timer's own background thread, starting without delay,
        // until P0 cancels it.
        timer = fixedRateTimer(name = "refresh", period = 5000, action = {
            viewModel.refresh()
        })
    }

    override fun onPause() {
        super.onPause()
        // P0 must follow O0. Otherwise the lateinit timer is unset and this access throws.
        timer.cancel()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSurveyStatusBinding.inflate(inflater, container, false)
        binding.scrollView.isSmoothScrollingEnabled = true
        binding.scrollView.visibility = View.GONE
        return binding.root
    }

    override fun bindModel(model: SurveyStatusData) {
        binding.textViewCourseName.text = model.courseName.localized()
        // listOfNotNull drops a null classTypeDetail, so a line like "Lecture" gets no trailing
        // separator.
        binding.textViewClassType.text = TextUtils.join(
            ", ",
            listOfNotNull(
                model.classType.localized(), model.classTypeDetail
            )
        )
        binding.textViewClassPeriod.text = model.classPeriod.localized()
        // Example: 12 of 20 filled out shows "12 / 20". 0.6 exceeds 0.5, so the secondary
        // indicator draws 12.
        binding.textViewStatus.text = (StringBuilder()
            .append(model.filledOutCount.toString()).append(" / ").append(model.entitledCount)
            .toString())
        binding.progressBarSurvey.max = model.entitledCount
        // Above half, the count is drawn with the secondary progress indicator
        if (model.filledOutCount.toFloat() / model.entitledCount > 0.5f) {
            binding.progressBarSurvey.secondaryProgress = model.filledOutCount
            binding.progressBarSurvey.progress = 0
        } else {
            binding.progressBarSurvey.secondaryProgress = 0
            binding.progressBarSurvey.progress = model.filledOutCount
        }
    }
}

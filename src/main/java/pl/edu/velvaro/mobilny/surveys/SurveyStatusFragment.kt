/*
 * Shows the fill-out status of one survey's class: course name, class type, period, a "filled /
 * entitled" count and a progress bar. createContentView inflates the binding and must run before
 * bindModel, which writes SurveyStatusData from SurveyStatusViewModel into it. While the fragment
 * is resumed, a coroutine keeps asking the view model to refresh, which supplies new data for
 * bindModel.
 */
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
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import surveydata.SurveyStatusData

class SurveyStatusFragment :
    UsosFragment<SurveyStatusViewModel, SurveyStatusData>(SurveyStatusViewModel::class) {

    private lateinit var binding: FragmentSurveyStatusBinding
    override val titleRes = R.string.fragment_survey_status_title
    override val navItemId = R.id.nav_none
    private var timer: Job? = null

    override fun onResume() {
        super.onResume()
        // Refreshes every 5000 ms on the main thread, starting without delay, until onPause
        // cancels it.
        timer?.cancel()
        // Cancelling any earlier job first means only one refresh loop runs at a time.
        timer = lifecycleScope.launch {
            while (isActive) {
                viewModel.refresh()
                delay(5000)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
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
        // Null parts are dropped before joining. For example, "Lecture" with a null detail gives
        // "Lecture", and with detail "A" it gives "Lecture, A".
        binding.textViewClassType.text = TextUtils.join(
            ", ",
            listOfNotNull(
                model.classType.localized(), model.classTypeDetail
            )
        )
        binding.textViewClassPeriod.text = model.classPeriod.localized()
        binding.textViewStatus.text = (StringBuilder()
            .append(model.filledOutCount.toString()).append(" / ").append(model.entitledCount)
            .toString())
        // The bar is scaled to the number of people entitled to fill out the survey. With 12 of
        // 30, the bar's max is 30 and the indicator value is 12.
        binding.progressBarSurvey.max = model.entitledCount
        // Above half, the count is drawn with the secondary progress indicator
        if (model.filledOutCount.toFloat() / model.entitledCount > 0.5f) {
            // 18 of 30 gives 0.6, so secondaryProgress is 18 and progress is cleared. 15 of 30 is
            // exactly 0.5, which is not above half, so it takes the primary branch. With
            // entitledCount 0, 0/0 is NaN and goes to the else branch, while n/0 for n > 0 is
            // Infinity and comes here.
            binding.progressBarSurvey.secondaryProgress = model.filledOutCount
            binding.progressBarSurvey.progress = 0
        } else {
            binding.progressBarSurvey.secondaryProgress = 0
            binding.progressBarSurvey.progress = model.filledOutCount
        }
    }
}

/*
 * Launches MeetingDatesSaveCoroutine in the fragment's lifecycleScope on every click, with the
 * fragment and the shared dateSelector. The clicked view is ignored, and each repeated click
 * launches its own coroutine.
 */
package app.meetings.participants

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment

class MeetingDatesSaveClickListener(
    private val fragment: MeetingDatesFragment,
    private val dateSelector: MeetingDateSelector
) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.lifecycleScope.launch(block = 
            MeetingDatesSaveCoroutine(
                fragment = fragment,
                dateSelector = dateSelector,
            )
        )
    }
}

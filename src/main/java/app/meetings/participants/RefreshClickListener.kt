/*
 * Click listener that makes the dates fragment's view model refresh, passing true as its argument.
 */
package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment

class RefreshClickListener(
        private val fragment: MeetingDatesFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.viewModel.refresh(true)
    }

}

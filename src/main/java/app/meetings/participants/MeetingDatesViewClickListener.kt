/*
 * Click listener that calls setSelecting(false) on the MeetingDatesFragment view model, whichever
 * view it is attached to.
 */
package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment

class MeetingDatesViewClickListener(private val fragment: MeetingDatesFragment)
    : View.OnClickListener {

    /**
     * Any click leaves selection mode.
     */
    override fun onClick(view: View?) {
        fragment.viewModel.setSelecting(false)
    }
}

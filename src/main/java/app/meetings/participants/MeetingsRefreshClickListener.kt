/*
 * Turns a click on the view it is attached to into a refresh of the meetings fragment's view
 * model.
 */
package app.meetings.participants

import android.view.View

import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingsFragment

class MeetingsRefreshClickListener(
    private val fragment: MeetingsFragment
) : View.OnClickListener {
    /**
     * Always passes true to refresh.
     */
    override fun onClick(view: View?) {
        fragment.viewModel.refresh(true)
    }
}

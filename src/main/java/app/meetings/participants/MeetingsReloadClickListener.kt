/*
 * On click, reloads the fragment's data by calling its view model's reloadData with false.
 */
package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingsFragment

class MeetingsReloadClickListener(private val fragment: MeetingsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.apply {
            viewModel.reloadData(false)
        }
    }
}

package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment

/**
 * Saving is handed to MeetingDatesSaveCoroutine with the same dateSelector this listener was built
 * with.
 */
class MeetingDatesSaveClickListener(
    private val fragment: MeetingDatesFragment,
    private val dateSelector: MeetingDateSelector
) : View.OnClickListener {

    override fun onClick(view: View?) {
        o.a_2.g(fragment).j(
            MeetingDatesSaveCoroutine(
                fragment = fragment,
                dateSelector = dateSelector,
                continuation = null
            )
        )
    }
}

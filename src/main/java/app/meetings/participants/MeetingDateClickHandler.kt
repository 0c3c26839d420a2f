/*
 * Opens MeetingParticipantsFragment for a clicked meeting date through ViewUtils.openFragment,
 * using the dates fragment's parentFragmentManager.
 */
package app.meetings.participants

import androidx.core.os.bundleOf
import android.os.Bundle
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment

class MeetingDateClickHandler(private val fragment: MeetingDatesFragment)
    : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        val meetingParticipantsFragment = MeetingParticipantsFragment().apply {
            // The date and its meeting are copied unchanged from the dates fragment's keys to the
            // participants fragment's keys. A key missing from the source bundle becomes a null
            // argument.
            arguments = bundleOf(
                "EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING_DATE" to bundle["EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING_DATE"],
                "EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING" to bundle["EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING"]
            )
        }
        ViewUtils.openFragment(meetingParticipantsFragment, fragment.parentFragmentManager)
    }
}

/*
 * Opens the meeting dates screen for a clicked meeting. The meeting id and course are copied from
 * the incoming arguments into the new fragment's arguments under its own keys, and navigation uses
 * the meetings fragment's navigation fragment manager.
 */
package app.meetings

import android.os.Bundle
import androidx.core.os.bundleOf
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFragment
import app.ui.util.ViewUtils

class MeetingItemClickHandler(private val fragment: MeetingsFragment): (Bundle) -> Unit {
    override fun invoke(args: Bundle) {
        ViewUtils.openFragment(MeetingDatesFragment().apply {
            arguments = bundleOf(
                "MEETING_DATES_FRAGMENT_MEETING_ID" to args.getString("MEETINGS_FRAGMENT_MEETING_ID"),
                "MEETING_COURSE" to args.get("MEETING_FRAGMENT_COURSE")
            )
        }, fragment.navigationFragmentManager)
    }
}

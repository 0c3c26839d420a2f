/*
 * Handles a tap on a participant row. The participant is read from the row's bundle. If it has a
 * user, a participant detail fragment is opened with values copied from that bundle; otherwise a
 * toast is shown instead.
 */
package app.meetings.participants

import android.os.Bundle
import app.ui.util.ViewUtils
import androidx.core.os.bundleOf
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantFragment
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

class ParticipantItemClickHandler(
        private val fragment: MeetingParticipantsFragment
) : (Bundle) -> Unit {
    override fun invoke(item: Bundle) {
        // Because the cast is nullable, a missing key yields null, which leads to the toast. A
        // value of another type throws ClassCastException.
        val participant = item.get("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT") as MeetingParticipant?
        if (participant?.user != null) {
            val participantFragment = MeetingParticipantFragment()
            // The three values are copied from the item bundle into the fragment's own keys. The
            // participant is read from the bundle again rather than taken from the cast variable.
            participantFragment.arguments = bundleOf(
                    "MEETING_PARTICIPANT_FRAGMENT_PARTICIPANT" to item["EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_PARTICIPANT"],
                    "MEETING_PARTICIPANT_FRAGMENT_MEETING_DATE" to item["EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING_DATE"],
                    "MEETING_PARTICIPANT_FRAGMENT_MEETING" to item["EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING"]
            )
            // The detail fragment is opened in the parent fragment manager, which is the manager
            // this participants fragment is attached to.
            ViewUtils.openFragment(participantFragment, fragment.parentFragmentManager)
        } else
            ViewUtils.showToast(
                    fragment.context,
                    fragment.context.getString(R.string.fragment_meeting_user_notes_not_from_usos)
            )
    }

}

/*
 * Signs off from a meeting date by running a coroutine in the fragment's lifecycle scope, which is
 * cancelled once that lifecycle is destroyed.
 */
package app.meetings

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingDatesFragment

class MeetingDateSignOffHandler(
    val fragment: MeetingDatesFragment
) : Function1<MeetingDate, Unit> {
    override fun invoke(date: MeetingDate) {
        fragment.lifecycleScope.launch { MeetingDateSignOffCoroutine(this, fragment, date)() }
    }
}

/*
 * No-argument callback that calls the participants fragment's reload each time it is invoked.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment

class ReloadAction(private val fragment: MeetingParticipantsFragment,
                   state: MeetingParticipantsModel) : () -> Unit {
    override fun invoke() {
        fragment.reload()
    }
}

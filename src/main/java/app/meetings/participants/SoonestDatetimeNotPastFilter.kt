/*
 * Keeps a meeting only when DateUtils.isPast reports that its soonestDatetime is not past.
 */
package app.meetings.participants

import app.ui.util.DateUtils
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

object SoonestDatetimeNotPastFilter : (Meeting) -> Boolean {
    override fun invoke(meeting: Meeting): Boolean {
        return !DateUtils.isPast(meeting.soonestDatetime)
    }
}

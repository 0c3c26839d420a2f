/*
 * Keeps meetings whose soonest date is non-null, non-blank and not in the past according to
 * DateUtils.isPast.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import app.ui.util.DateUtils

internal object UpcomingDateFilter: (Meeting) -> Boolean {
    override fun invoke(meeting: Meeting) =
        !meeting.soonestDatetime.isNullOrBlank() && !DateUtils.isPast(
            meeting.soonestDatetime
        )
}

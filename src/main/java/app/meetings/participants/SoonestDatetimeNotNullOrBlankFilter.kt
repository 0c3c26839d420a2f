/*
 * Predicate that is true only when soonestDatetime is non-null and not blank. It is the same test
 * as HasSoonestDatetimeFilter.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.meetings.Meeting

object SoonestDatetimeNotNullOrBlankFilter : (Meeting) -> Boolean {

    override fun invoke(meeting: Meeting): Boolean {
        val soonestDatetime = meeting.soonestDatetime
        return soonestDatetime != null && soonestDatetime.isNotBlank()
    }

}

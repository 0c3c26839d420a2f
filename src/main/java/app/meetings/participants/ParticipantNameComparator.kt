/*
 * Orders meeting participants by a "last first" name string. External participants use their
 * external name fields, and all others use their user's names.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

class ParticipantNameComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val p1 = o1 as MeetingParticipant
        // If user is null, the template produces "null null", which then sorts as those letters.
        val p1Name = if (p1.isExternal) {
            "${p1.externalLastName} ${p1.externalFirstName}"
        } else {
            "${p1.user?.lastName} ${p1.user?.firstName}"
        }

        val p2 = o2 as MeetingParticipant
        val p2Name = if (p2.isExternal) {
            "${p2.externalLastName} ${p2.externalFirstName}"
        } else {
            "${p2.user?.lastName} ${p2.user?.firstName}"
        }

        // String comparison is case-sensitive, so uppercase letters sort before lowercase.
        return compareValues(p1Name, p2Name)
    }

}

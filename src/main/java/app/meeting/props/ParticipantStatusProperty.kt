/*
 * Singleton property reference whose get casts the receiver to MeetingParticipant and returns its
 * apiStatus ApiField; other receiver types throw ClassCastException.
 */
package app.meeting.props

import kotlin.jvm.internal.PropertyReference1Impl
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

object ParticipantStatusProperty : PropertyReference1Impl(MeetingParticipant::class.java, "apiStatus", "getApiStatus()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MeetingParticipant).apiStatus
    }
}

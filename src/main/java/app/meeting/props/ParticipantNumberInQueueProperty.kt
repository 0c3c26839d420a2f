/*
 * Singleton property reference whose get casts the receiver to MeetingParticipant and returns its
 * apiNumberInQueue ApiField; other receiver types throw ClassCastException.
 */
package app.meeting.props

import kotlin.jvm.internal.PropertyReference1Impl
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

object ParticipantNumberInQueueProperty : PropertyReference1Impl(MeetingParticipant::class.java, "apiNumberInQueue", "getApiNumberInQueue()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MeetingParticipant).apiNumberInQueue
    }
}

/*
 * Singleton property reference whose get casts the receiver to MeetingParticipant and returns its
 * apiRejectionSubstantiation ApiField; any receiver that is not a MeetingParticipant throws
 * ClassCastException.
 */
package app.meeting.props

import kotlin.jvm.internal.PropertyReference1Impl
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

object ParticipantRejectionSubstantiationProperty : PropertyReference1Impl(MeetingParticipant::class.java, "apiRejectionSubstantiation", "getApiRejectionSubstantiation()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MeetingParticipant).apiRejectionSubstantiation
    }
}

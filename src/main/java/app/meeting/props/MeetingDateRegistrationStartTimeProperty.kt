/*
 * Singleton property reference whose get casts the receiver to MeetingDate and returns its
 * apiRegistrationStartTime ApiField; any receiver that is not a MeetingDate throws
 * ClassCastException.
 */
package app.meeting.props

import kotlin.jvm.internal.PropertyReference1Impl
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

object MeetingDateRegistrationStartTimeProperty : PropertyReference1Impl(MeetingDate::class.java, "apiRegistrationStartTime", "getApiRegistrationStartTime()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MeetingDate).apiRegistrationStartTime
    }
}

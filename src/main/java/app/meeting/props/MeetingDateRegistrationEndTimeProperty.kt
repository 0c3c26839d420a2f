/*
 * Singleton property reference whose get casts the receiver to MeetingDate and returns its
 * apiRegistrationEndTime ApiField; any receiver that is not a MeetingDate throws
 * ClassCastException.
 */
package app.meeting.props

import kotlin.jvm.internal.PropertyReference1Impl
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

object MeetingDateRegistrationEndTimeProperty : PropertyReference1Impl(MeetingDate::class.java, "apiRegistrationEndTime", "getApiRegistrationEndTime()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MeetingDate).apiRegistrationEndTime
    }
}

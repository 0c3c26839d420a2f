/*
 * Singleton property reference whose get casts the receiver to MeetingDate and returns its
 * apiEndTime ApiField, throwing on any other receiver type.
 */
package app.meeting.props

import kotlin.jvm.internal.PropertyReference1Impl
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

object MeetingDateEndTimeProperty : PropertyReference1Impl(MeetingDate::class.java, "apiEndTime", "getApiEndTime()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MeetingDate).apiEndTime
    }
}

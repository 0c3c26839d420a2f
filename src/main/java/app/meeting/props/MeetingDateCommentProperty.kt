/*
 * Singleton property reference whose get casts the receiver to MeetingDate and returns its
 * apiComment ApiField, throwing on any other receiver type.
 */
package app.meeting.props

import kotlin.jvm.internal.PropertyReference1Impl
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

object MeetingDateCommentProperty : PropertyReference1Impl(MeetingDate::class.java, "apiComment", "getApiComment()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MeetingDate).apiComment
    }
}

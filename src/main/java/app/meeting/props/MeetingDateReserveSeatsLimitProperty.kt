/*
 * Singleton property reference whose get casts the receiver to MeetingDate and returns its
 * apiReserveSeatsLimit ApiField; a receiver of another type throws ClassCastException.
 */
package app.meeting.props

import kotlin.jvm.internal.PropertyReference1Impl
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

object MeetingDateReserveSeatsLimitProperty : PropertyReference1Impl(MeetingDate::class.java, "apiReserveSeatsLimit", "getApiReserveSeatsLimit()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MeetingDate).apiReserveSeatsLimit
    }
}

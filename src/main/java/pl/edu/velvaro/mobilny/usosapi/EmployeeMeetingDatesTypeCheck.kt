package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

import util.ErrorMessageBuilder
import util.MessageTail

/**
 * Same message shape as AllMeetingDatesTypeCheck, also expecting MeetingDate and tagged "API".
 */
object EmployeeMeetingDatesTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		ErrorMessageBuilder.appendExpectedAndFound(MeetingDate::class.java, builder, ", found ", found, " (", found)
		MessageTail.appendAndLog(builder, ')', 5, "API")
	}
}

/*
 * Reports an unexpected value type with Meeting as the expected class; EmployeeMeetingsTypeCheck
 * and MeetingTypeCheck build the same message.
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

import util.ErrorMessageBuilder
import util.MessageTail

object CourseMeetingsTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		// Each call gets a new builder, so calls share no state.
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		ErrorMessageBuilder.appendExpectedAndFound(Meeting::class.java, builder, ", found ", found, " (", found)
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

/*
 * Reports an unexpected value type with MeetingParticipant as the expected class, and builds a new
 * StringBuilder on every call.
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

import util.ErrorMessageBuilder
import util.MessageTail

object MeetingParticipantsTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		ErrorMessageBuilder.appendExpectedAndFound(MeetingParticipant::class.java, builder, ", found ", found, " (", found)
		// Log.WARN and "API" go to MessageTail together with the closing ')'.
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

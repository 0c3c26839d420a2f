/*
 * Reports a value of unexpected type, naming MeetingDate as the expected class, and builds a new
 * StringBuilder on every call.
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

import util.ErrorMessageBuilder
import util.MessageTail

object AllMeetingDatesTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		// found is passed twice: once after ", found " and once after " (".
		ErrorMessageBuilder.appendExpectedAndFound(MeetingDate::class.java, builder, ", found ", found, " (", found)
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

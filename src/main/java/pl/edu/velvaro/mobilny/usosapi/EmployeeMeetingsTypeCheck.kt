/*
 * Reports an unexpected value type with Meeting as the expected class, passed to MessageTail at
 * WARN level with the tag "API".
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

import util.ErrorMessageBuilder
import util.MessageTail

object EmployeeMeetingsTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		// The builder is made per call, and nothing is kept between calls.
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		ErrorMessageBuilder.appendExpectedAndFound(Meeting::class.java, builder, ", found ", found, " (", found)
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

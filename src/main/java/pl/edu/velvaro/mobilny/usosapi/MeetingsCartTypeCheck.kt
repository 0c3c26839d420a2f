/*
 * Despite the cart name, reports an unexpected value type with MeetingParticipant as the expected
 * class, at WARN under "API".
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

import util.ErrorMessageBuilder
import util.MessageTail

object MeetingsCartTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		// Only this prefix is fixed here; ErrorMessageBuilder and MessageTail append the rest to
		// the same builder.
		builder.append("unknown value type, expected ")
		ErrorMessageBuilder.appendExpectedAndFound(MeetingParticipant::class.java, builder, ", found ", found, " (", found)
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

/*
 * Reports an unexpected value type with Substantiation as the expected class, through a
 * StringBuilder made fresh on each call.
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation

import util.ErrorMessageBuilder
import util.MessageTail

object MeetingsSubstantiationsTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		ErrorMessageBuilder.appendExpectedAndFound(Substantiation::class.java, builder, ", found ", found, " (", found)
		// The message goes out at WARN level with the "API" tag, after a closing ')'.
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

/*
 * Reports an unexpected value type with Substantiation as the expected class, the same message
 * that MeetingsSubstantiationsTypeCheck builds.
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation

import util.ErrorMessageBuilder
import util.MessageTail

object MeetingRejectionSubstantiationsTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		// found is passed twice, after ", found " and after " (", and the ')' appended next closes
		// it.
		ErrorMessageBuilder.appendExpectedAndFound(Substantiation::class.java, builder, ", found ", found, " (", found)
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

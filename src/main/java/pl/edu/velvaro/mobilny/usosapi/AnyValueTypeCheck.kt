/*
 * Reports a value of unexpected type at WARN level under the "API" tag, with Any as the expected
 * class.
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import util.ErrorMessageBuilder
import util.MessageTail

object AnyValueTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		// Any::class.java is java.lang.Object.
		ErrorMessageBuilder.appendExpectedAndFound(Any::class.java, builder, ", found ", found, " (", found)
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

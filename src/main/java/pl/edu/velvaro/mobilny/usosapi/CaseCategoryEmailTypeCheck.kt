/*
 * Builds a warning that a value is not a CaseCategoryEmail, then passes it to
 * MessageTail.appendAndLog with WARN level and the "API" tag.
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail

import util.ErrorMessageBuilder
import util.MessageTail

object CaseCategoryEmailTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		ErrorMessageBuilder.appendExpectedAndFound(CaseCategoryEmail::class.java, builder, ", found ", found, " (", found)
		// The ')' closes the " (" that was opened above.
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

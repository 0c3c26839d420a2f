/*
 * Reports an unexpected value type with CustomGroup from the groups package as the expected class,
 * and logs it at WARN under "API".
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.groups.CustomGroup

import util.ErrorMessageBuilder
import util.MessageTail

object CustomGroupTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		// found fills both the ", found " slot and the " (" slot.
		ErrorMessageBuilder.appendExpectedAndFound(CustomGroup::class.java, builder, ", found ", found, " (", found)
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

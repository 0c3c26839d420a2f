package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup

import util.ErrorMessageBuilder
import util.MessageTail

/**
 * Expected type is CustomUserGroup from the obvorix package, not CustomGroup from groups.
 */
object CustomUserGroupsTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		ErrorMessageBuilder.appendExpectedAndFound(CustomUserGroup::class.java, builder, ", found ", found, " (", found)
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

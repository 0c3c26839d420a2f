/*
 * Property reference for UserMessage.apiContent, described by owner class, name and ApiField
 * getter signature; get casts the receiver to UserMessage and reads it, and INSTANCE is shared.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage

class UserMessageApiContent : PropertyReference1Impl(
    UserMessage::class.java, "apiContent", "getApiContent()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as UserMessage).apiContent

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = UserMessageApiContent()
	}
}

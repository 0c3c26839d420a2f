/*
 * Property reference for UserMessage.apiSubject, identified by owner class, name and getter
 * signature; get casts the receiver to UserMessage and returns it, and INSTANCE is shared.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage

class UserMessageApiSubject : PropertyReference1Impl(
    UserMessage::class.java, "apiSubject", "getApiSubject()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as UserMessage).apiSubject

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = UserMessageApiSubject()
	}
}

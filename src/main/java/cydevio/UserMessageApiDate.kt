/*
 * Property reference for UserMessage.apiDate; get casts its receiver to UserMessage, throwing
 * ClassCastException for other types, and INSTANCE is one static shared copy.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage

class UserMessageApiDate : PropertyReference1Impl(
    UserMessage::class.java, "apiDate", "getApiDate()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as UserMessage).apiDate

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = UserMessageApiDate()
	}
}

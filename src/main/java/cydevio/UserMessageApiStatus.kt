/*
 * Property reference for UserMessage.apiStatus; get casts its receiver to UserMessage, so any
 * other type throws ClassCastException, and INSTANCE is a static shared instance.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage

class UserMessageApiStatus : PropertyReference1Impl(
    UserMessage::class.java, "apiStatus", "getApiStatus()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as UserMessage).apiStatus

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = UserMessageApiStatus()
	}
}

/*
 * Property reference for UserMessage.apiId, built from owner class, name and getter signature; get
 * casts the receiver and returns the property, with INSTANCE as shared copy.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage

class UserMessageApiId : PropertyReference1Impl(
    UserMessage::class.java, "apiId", "getApiId()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as UserMessage).apiId

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = UserMessageApiId()
	}
}

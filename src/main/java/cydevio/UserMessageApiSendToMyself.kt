/*
 * Property reference for UserMessage.apiSendToMyself, described by owner class, name and ApiField
 * getter signature; get casts the receiver to UserMessage and reads the property, and INSTANCE is
 * shared.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage

class UserMessageApiSendToMyself : PropertyReference1Impl(
    UserMessage::class.java, "apiSendToMyself", "getApiSendToMyself()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as UserMessage).apiSendToMyself

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = UserMessageApiSendToMyself()
	}
}

/*
 * Property reference for CaseCategoryEmail.apiEmail; get casts its receiver to CaseCategoryEmail,
 * throwing ClassCastException for any other type, then reads the property, and INSTANCE is one
 * shared copy.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail

class CaseCategoryEmailApiEmail : PropertyReference1Impl(
    CaseCategoryEmail::class.java, "apiEmail", "getApiEmail()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as CaseCategoryEmail).apiEmail

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = CaseCategoryEmailApiEmail()
	}
}

/*
 * Property reference for CaseCategoryEmail.apiIsActive, built from owner class, name and getter
 * signature; get casts the receiver to CaseCategoryEmail and reads the property, with INSTANCE as
 * shared copy.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail

class CaseCategoryEmailApiIsActive : PropertyReference1Impl(
    CaseCategoryEmail::class.java, "apiIsActive", "getApiIsActive()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as CaseCategoryEmail).apiIsActive

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = CaseCategoryEmailApiIsActive()
	}
}

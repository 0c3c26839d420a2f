/*
 * Property reference for CaseCategoryEmail.apiEmailDescription, built from owner class, name and
 * getter signature; get casts the receiver to CaseCategoryEmail and returns the property, and
 * INSTANCE is a shared static field.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail

class CaseCategoryEmailApiEmailDescription : PropertyReference1Impl(
    CaseCategoryEmail::class.java, "apiEmailDescription",
    "getApiEmailDescription()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as CaseCategoryEmail).apiEmailDescription

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = CaseCategoryEmailApiEmailDescription()
	}
}

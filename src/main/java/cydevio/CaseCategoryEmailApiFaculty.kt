/*
 * Property reference for CaseCategoryEmail.apiFaculty, described by owner class, name and ApiField
 * getter signature; get casts the receiver and reads the property, and INSTANCE exposes one shared
 * copy.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail

class CaseCategoryEmailApiFaculty : PropertyReference1Impl(
    CaseCategoryEmail::class.java, "apiFaculty", "getApiFaculty()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as CaseCategoryEmail).apiFaculty

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = CaseCategoryEmailApiFaculty()
	}
}

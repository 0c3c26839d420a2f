/*
 * Property reference for CaseCategory.apiDescription, described by owner class, name and ApiField
 * getter signature; get casts the receiver to CaseCategory and reads the property, and INSTANCE
 * holds one shared copy.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategory

class CaseCategoryApiDescription : PropertyReference1Impl(
    CaseCategory::class.java, "apiDescription", "getApiDescription()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as CaseCategory).apiDescription

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = CaseCategoryApiDescription()
	}
}

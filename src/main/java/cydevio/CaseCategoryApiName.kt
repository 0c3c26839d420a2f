/*
 * Property reference for CaseCategory.apiName, identified by owner class, name and getter
 * signature; get casts the receiver and returns the property, with INSTANCE as shared copy.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategory

class CaseCategoryApiName : PropertyReference1Impl(
    CaseCategory::class.java, "apiName", "getApiName()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as CaseCategory).apiName

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = CaseCategoryApiName()
	}
}

/*
 * Property reference for CaseCategory.apiId; get casts its receiver to CaseCategory, so any other
 * type throws ClassCastException, and INSTANCE is a static shared instance.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategory

class CaseCategoryApiId : PropertyReference1Impl(
    CaseCategory::class.java, "apiId", "getApiId()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
	override fun get(receiver : Any?) : Any? = (receiver as CaseCategory).apiId

	companion object
	{
		@JvmField
		val INSTANCE : KProperty1<*, *> = CaseCategoryApiId()
	}
}

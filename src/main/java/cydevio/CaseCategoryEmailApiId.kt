/*
 * Property reference for CaseCategoryEmail.apiId; get casts its receiver to CaseCategoryEmail, so
 * other types throw ClassCastException, and returns apiId, while INSTANCE is a static shared
 * instance.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail

class CaseCategoryEmailApiId : PropertyReference1Impl(
    CaseCategoryEmail::class.java, "apiId", "getApiId()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
    override fun get(receiver : Any?) : Any? = (receiver as CaseCategoryEmail).apiId

    companion object
    {
        @JvmField
        val INSTANCE : KProperty1<*, *> = CaseCategoryEmailApiId()
    }
}

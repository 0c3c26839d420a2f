/*
 * Property reference for CaseCategoryEmail.apiCaseCategory, described by owner class, name and a
 * getter signature returning ApiField; get casts the receiver to CaseCategoryEmail and reads it,
 * and INSTANCE is shared.
 */
package cydevio

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail

class CaseCategoryEmailApiCaseCategory : PropertyReference1Impl(
    CaseCategoryEmail::class.java, "apiCaseCategory",
    "getApiCaseCategory()Lpl/edu/velvaro/mobilny/entities/ApiField;", 0)
{
    override fun get(receiver : Any?) : Any? = (receiver as CaseCategoryEmail).apiCaseCategory

    companion object
    {
        @JvmField
        val INSTANCE : KProperty1<*, *> = CaseCategoryEmailApiCaseCategory()
    }
}

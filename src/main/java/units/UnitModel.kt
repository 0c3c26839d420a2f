package units

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict

/** A unit to pick in a list of units: its name and the parts of its address. */
data class UnitModel(
    val name: String?,
    val municipality: LangDict? = null,
    private val postalCode: String? = null,
    private val street: String? = null
) : Serializable {
    fun getPostalCode(default: String): String = postalCode ?: default

    fun getStreet(): String? = street
}

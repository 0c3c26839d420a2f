package app.model

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.fac.Unit

/** An organisational unit (a faculty) as the screens show it, with its subunits. */
data class Faculty(
    val id: String?,
    val name: LangDict?,
    val postalAddress: String? = null,
    val subunits: List<Faculty> = emptyList()
) : Serializable {
    companion object {
        fun from(unit: Unit, subunits: List<Faculty>) = Faculty(unit.id, unit.name, unit.postalAddress, subunits)
    }
}

package app.model

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.PhotoUrls
import pl.edu.velvaro.mobilny.entities.fac.Unit

/** A faculty (unit) as the screens keep it, with its subunits, postal address and logo. */
data class Faculty(val id: String?, val name: LangDict?, val subunits: List<Faculty> = emptyList(), val postalAddress: String? = null,
    val logoUrls: PhotoUrls? = null) : Serializable {
    companion object {
        fun from(unit: Unit, subunits: List<Faculty>) = Faculty(unit.id, unit.name, subunits, unit.postalAddress, unit.logoUrls)
    }
}

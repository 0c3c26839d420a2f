package pl.edu.velvaro.mobilny.entities.fac

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.PhotoUrls
import r1.w_2

/** A faculty or other organisational unit. */
data class Unit(
    val id: String? = null,
    val name: LangDict? = null,
    @w_2("logo_urls") val logoUrls: PhotoUrls? = null,
    @w_2("postal_address") val postalAddress: String? = null
) : Serializable

/** One page of a unit search. */
data class UnitsSearch(val items: List<Unit>? = null, @w_2("next_page") val nextPage: Boolean = false) : Serializable

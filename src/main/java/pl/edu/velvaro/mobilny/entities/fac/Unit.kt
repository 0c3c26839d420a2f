package pl.edu.velvaro.mobilny.entities.fac

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.PhotoUrls
import com.fasterxml.jackson.annotation.JsonProperty

/** A faculty or other organisational unit. */
data class Unit(
    val id: String? = null,
    val name: LangDict? = null,
    @JsonProperty("logo_urls") val logoUrls: PhotoUrls? = null,
    @JsonProperty("postal_address") val postalAddress: String? = null
) : Serializable

/** One page of a unit search. */
data class UnitsSearch(val items: List<Unit>? = null, @JsonProperty("next_page") val nextPage: Boolean = false) : Serializable

package pl.edu.velvaro.mobilny.entities

import java.io.Serializable
import com.fasterxml.jackson.annotation.JsonProperty

/** Image URLs by size (`photo_urls`, `logo_urls`); a size is asked for as `photo_urls[50x50]`. */
data class PhotoUrls(
    @JsonProperty("50x50") val photo50x50: String? = null,
    @JsonProperty("200x200") val photo200x200: String? = null
) : Serializable

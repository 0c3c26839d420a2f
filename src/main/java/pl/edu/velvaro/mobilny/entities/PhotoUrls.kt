package pl.edu.velvaro.mobilny.entities

import java.io.Serializable
import r1.w_2

/** Image URLs by size (`photo_urls`, `logo_urls`); a size is asked for as `photo_urls[50x50]`. */
data class PhotoUrls(
    @w_2("50x50") val photo50x50: String? = null,
    @w_2("200x200") val photo200x200: String? = null
) : Serializable

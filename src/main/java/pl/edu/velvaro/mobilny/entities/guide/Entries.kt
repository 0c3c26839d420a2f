/*
 * Holds one guide entry: a LangDict title and content, image URLs mapped by string key, and a page
 * string, each nullable.
 */
package pl.edu.velvaro.mobilny.entities.guide

import pl.edu.velvaro.mobilny.entities.LangDict
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class Entries(

        var id: String? = null,

        var title: LangDict? = null,

        var content: LangDict? = null,

        @JsonProperty("image_urls")
        var imageURLs: Map<String, String>? = null,

        var page: String? = null

) : Serializable

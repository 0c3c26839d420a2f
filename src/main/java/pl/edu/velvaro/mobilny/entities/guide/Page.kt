/*
 * Holds one guide page: an id, a LangDict title and its list of entries, each nullable and
 * Serializable.
 */
package pl.edu.velvaro.mobilny.entities.guide

import pl.edu.velvaro.mobilny.entities.LangDict
import java.io.Serializable

data class Page(

        var id: String? = null,

        var title: LangDict? = null,

        var entries: List<Entries>? = null

) : Serializable

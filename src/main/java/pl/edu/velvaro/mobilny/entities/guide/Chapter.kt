/*
 * Holds one guide chapter: an id, a LangDict title and its pages, each nullable and Serializable.
 */
package pl.edu.velvaro.mobilny.entities.guide

import pl.edu.velvaro.mobilny.entities.LangDict
import java.io.Serializable

data class Chapter(

        var id: String? = null,

        var title: LangDict? = null,

        var pages: List<Page>? = null

) : Serializable

package model

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict

/** A text in Polish and English, kept in models. */
data class BilingualText(val pl: String?, val en: String?) : Serializable {
    companion object {
        fun from(dict: LangDict?): BilingualText? = dict?.let { BilingualText(it.pl, it.en) }
    }
}

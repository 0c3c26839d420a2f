package pl.edu.velvaro.mobilny.entities

import java.io.Serializable

/** A text in English and Polish; JSON `{"pl": ..., "en": ...}`. Positional calls pass English first. */
data class LangDict(val en: String? = null, val pl: String? = null) : Serializable

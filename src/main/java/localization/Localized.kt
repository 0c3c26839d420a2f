package localization

import locale.LocaleProvider
import model.BilingualText
import pl.edu.velvaro.mobilny.entities.LangDict

/** The text in the app's language, else in the other one, else [default]. */
fun LangDict?.localized(default: String = ""): String = pick(this?.pl, this?.en, default)

fun BilingualText?.localized(default: String = ""): String = pick(this?.pl, this?.en, default)

private fun pick(pl: String?, en: String?, default: String): String {
    val (first, second) = if (LocaleProvider.languageTag() == "pl") pl to en else en to pl
    return first?.takeIf { it.isNotEmpty() } ?: second?.takeIf { it.isNotEmpty() } ?: default
}

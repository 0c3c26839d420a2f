package localization

import locale.LocaleProvider
import model.BilingualText
import pl.edu.velvaro.mobilny.entities.LangDict

/** The text in the app's language, else in the other one, else "". */
fun LangDict?.localized(): String = pick(this?.pl, this?.en)

fun BilingualText?.localized(): String = pick(this?.pl, this?.en)

private fun pick(pl: String?, en: String?): String {
    val (first, second) = if (LocaleProvider.languageTag() == "pl") pl to en else en to pl
    return first?.takeIf { it.isNotEmpty() } ?: second?.takeIf { it.isNotEmpty() } ?: ""
}

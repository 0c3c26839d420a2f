package locale

import java.util.Locale

/** The app's language: Polish when the app runs in Polish, English otherwise. */
object LocaleProvider {
    fun locale(): Locale = Locale.getDefault()

    fun languageTag(): String = if (locale().language == "pl") "pl" else "en"
}

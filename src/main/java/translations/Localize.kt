package translations

import localization.localized
import pl.edu.velvaro.mobilny.entities.LangDict

/** The text in the app's language (Polish or English), else the other one, else "". */
fun localize(text: LangDict?): String = text.localized()

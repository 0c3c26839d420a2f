package translations

import java.util.Locale
import pl.edu.velvaro.mobilny.entities.LangDict

/** The text in the app's language (Polish or English), else the other one, else "". */
fun localize(text: LangDict?): String =
    (if (Locale.getDefault().language == "pl") text?.pl ?: text?.en else text?.en ?: text?.pl) ?: ""

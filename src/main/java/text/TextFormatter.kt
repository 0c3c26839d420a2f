package text

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Texts with HTML markup, shown as styled text. */
object TextFormatter {
    /** [flags] are HtmlCompat's FROM_HTML_* flags (63 = compact). */
    fun format(html: String, flags: Int): Spanned = HtmlCompat.fromHtml(html, flags)
}

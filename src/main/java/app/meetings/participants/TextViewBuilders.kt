package app.meetings.participants

import android.widget.TextView

object TextViewBuilders {
    /**
     * Returns a new, empty StringBuilder on every call.
     */
    fun newStringBuilder(view: TextView, label: String): StringBuilder {
        return StringBuilder()
    }
}

/** Sets the text built by [block] on a new builder. */
fun TextView.fromBuilder(block: StringBuilder.() -> Unit) {
    text = TextViewBuilders.newStringBuilder(this, "").apply(block)
}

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

/** Sets the text to what [block] appends to a new builder. */
fun TextView.fromBuilder(block: StringBuilder.() -> Unit) {
    text = StringBuilder().apply(block).toString()
}

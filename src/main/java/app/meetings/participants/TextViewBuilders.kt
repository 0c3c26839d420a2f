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

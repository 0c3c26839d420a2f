package app.ui.util

import android.util.Log

/** The app's log. */
object AppLog {
    private const val TAG = "Mobilny"

    fun d(message: String?) = d(TAG, message)

    /** [report]: also worth reporting (kept in the log as a warning). */
    fun d(tag: String, message: String?, report: Boolean = false) {
        Log.println(if (report) Log.WARN else Log.DEBUG, tag, message ?: "")
    }

    fun e(message: String?) {
        Log.e(TAG, message ?: "")
    }
}

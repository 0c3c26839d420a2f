package util

import android.util.Log

/** Ends a built message with [tail] and logs it. */
object MessageTail {
    fun appendAndLog(sb: StringBuilder, tail: Char, priority: Int, tag: String) {
        Log.println(priority, tag, sb.append(tail).toString())
    }
}

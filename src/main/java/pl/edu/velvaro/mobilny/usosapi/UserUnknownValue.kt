/*
 * Logs a warning tagged "API" giving the value's runtime class and contents.
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log

object UserUnknownValue: (Any) -> Unit by {
        Log.println(Log.WARN, "API", "unknown value type, expected ${Any::class.java}, found ${it.javaClass} ($it)")
}

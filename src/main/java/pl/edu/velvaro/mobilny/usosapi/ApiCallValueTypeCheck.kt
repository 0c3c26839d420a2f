package pl.edu.velvaro.mobilny.usosapi

import android.util.Log

/**
 * Members are inline reified so V's class name is known at runtime.
 */
internal object ApiCallValueTypeCheck {
  // Warns about an API value whose type is not the expected V
  inline fun <reified V> warn(): (Any) -> Unit = { found: Any ->
    Log.w("API", "unknown value type, expected ${V::class.java.simpleName}, found $found (${found::class.java.simpleName})")
  }
}

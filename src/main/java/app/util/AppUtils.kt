/*
 * Top-level helpers: argument checks that throw IllegalArgumentException, color lookups across API
 * levels and themes, a luminance test and an alpha blend for color ints, an integer clamp, and a
 * global holder for shared state.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.graphics.ColorUtils
import com.google.android.material.resources.MaterialAttributes
import kotlin.math.roundToInt
import state.SharedState

fun checkArgument(condition: Boolean, message: Any?) {
    if (!condition) {
        throw IllegalArgumentException(message.toString())
    }
}

fun checkArgumentFormat(condition: Boolean, format: String, vararg args: Any?) {
    if (!condition) {
        // String.format runs only when the check fails, so a passing check does no formatting.
        throw IllegalArgumentException(String.format(format, *args))
    }
}

fun Context.getColor(colorResId: Int): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // A member function beats an extension with the same signature, so this call reaches the
        // platform Context.getColor and does not recurse.
        this.getColor(colorResId)
    } else {
        @Suppress("DEPRECATION")
        resources.getColor(colorResId)
    }

fun getThemeAttrColor(context: Context, attr: Int, default: Int): Int
        = MaterialAttributes.resolve(context, attr)?.data ?: default

fun View.getViewThemeColor(attr: Int): Int
        = MaterialAttributes.resolveOrThrow(context, attr, javaClass.canonicalName)


private val xyzBuffers = ThreadLocal<DoubleArray>()

/**
 * Checks if given color value is light, i.e. its relative luminance (the Y component of its XYZ
 * representation) is above 50.
 *
 * @param colorValue Color value to be checked.
 * @return True if given color value is light; false for 0.
 */
fun isLightColor(colorValue: Int): Boolean {
    // Zero, which is transparent black, counts as dark before any conversion; for other values
    // alpha is ignored.
    if (colorValue == 0) {
        return false
    }
    // Each thread reuses one three-element buffer, so no array is allocated after a thread's first
    // call.
    var xyzBuffer = xyzBuffers.get()
    if (xyzBuffer == null) {
        xyzBuffer = DoubleArray(3)
        xyzBuffers.set(xyzBuffer)
    }
    val red = Color.red(colorValue)
    val green = Color.green(colorValue)
    val blue = Color.blue(colorValue)
    if (xyzBuffer.size != 3) {
        throw IllegalArgumentException("outXyz must have a length of 3.")
    }
    // sRGB components converted to linear values
    var r = red / 255.0
    // Below 0.04045 the sRGB curve is linear; above it, the 2.4 power removes the gamma encoding.
    r = if (r < 0.04045) r / 12.92 else Math.pow((r + 0.055) / 1.055, 2.4)
    var g = green / 255.0
    g = if (g < 0.04045) g / 12.92 else Math.pow((g + 0.055) / 1.055, 2.4)
    var b = blue / 255.0
    b = if (b < 0.04045) b / 12.92 else Math.pow((b + 0.055) / 1.055, 2.4)
    xyzBuffer[0] = (0.1805 * b + (0.3576 * g + 0.4124 * r)) * 100.0
    // Y is relative luminance. For example, grey 0x808080 gives 128/255 ≈ 0.502, linearized to ≈
    // 0.216 per channel, so Y ≈ 21.6 and the color is not light; white gives Y = 100.
    xyzBuffer[1] = (0.0722 * b + (0.7152 * g + 0.2126 * r)) * 100.0
    xyzBuffer[2] = (b * 0.9505 + (g * 0.1192 + r * 0.0193)) * 100.0
    return xyzBuffer[1] / 100.0 > 0.5
}


fun blendColor(front: Int, back: Int, ratio: Float): Int {
    // Scales front's alpha by ratio before compositing it over back. For example, an opaque front
    // with ratio 0.25 gets alpha round(63.75) = 64.
    val frontWithOpacity = ColorUtils.setAlphaComponent(front, (Color.alpha(front) * ratio).roundToInt())
    return ColorUtils.compositeColors(frontWithOpacity, back)
}

/** Clamps a value between a min and max range. */
fun clamp(value: Int, min: Int, max: Int): Int {
    if (value < min) return min
    return if (value > max) max else value
}

@JvmField var sharedState: SharedState? = null

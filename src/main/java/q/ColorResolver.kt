package q

import android.content.Context

/** A stable avatar colour for a user key (the same key always gets the same colour). */
object ColorResolver {
    private val palette = intArrayOf(
        0xFF5C6BC0.toInt(), 0xFF26A69A.toInt(), 0xFFEF6C00.toInt(), 0xFF8E24AA.toInt(),
        0xFF43A047.toInt(), 0xFFD81B60.toInt(), 0xFF1E88E5.toInt(), 0xFF6D4C41.toInt(),
    )

    fun resolve(key: Any?, context: Context): Int = palette[Math.floorMod(key?.hashCode() ?: 0, palette.size)]
}

package app.ui.util

import android.content.Context

/** Another name the cart's map button uses: shows a place in the maps app. */
object DetailUtils {
    fun show(latitude: Float, longitude: Float, label: String, context: Context?) =
        CalendarIntents.openMap(latitude, longitude, label, context)
}

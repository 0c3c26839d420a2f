/*
 * Builds system intents that hand data to other apps: an insert intent on the calendar provider's
 * events URI, carrying title, location and begin and end times, and a geo URI for the maps app. No
 * calendar permission is checked here, since the receiving app does the editing.
 */
package app.ui.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract

/** Hands an event to the calendar app and a place to the maps app. */
object CalendarIntents {
    fun addToCalendar(title: String, location: String, beginMs: Long, endMs: Long, context: Context) {
        context.startActivity(Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginMs)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMs))
    }

    fun openMap(latitude: Float, longitude: Float, label: String, context: Context?) {
        // The label is URI-encoded so that spaces or parentheses cannot break the query; for
        // example 52.1, 21.0 and "Hall A" give geo:52.1,21.0?q=52.1,21.0(Hall%20A).
        val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(label)})")
        // A null context makes this do nothing.
        context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}

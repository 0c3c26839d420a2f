/*
 * Opens a map at a building's coordinates when clicked, using the item view's context and the
 * building's localized name; if either coordinate is exactly zero, the click does nothing.
 */
package app.meetings.participants

import localization.localized
import android.view.View
import pl.edu.velvaro.mobilny.entities.LangDict
import app.ui.util.CalendarIntents

class LocationClickListener internal constructor(
        private val latitude: Float,
        private val longitude: Float,
        private val buildingName: LangDict,
        private val meetingDateView: MeetingDateItemView
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (latitude != 0f && longitude != 0f) {
            CalendarIntents.openMap(latitude, longitude, buildingName.localized(), meetingDateView.context)
        }
    }
}

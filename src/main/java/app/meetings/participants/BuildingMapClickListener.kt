/*
 * Opens a map centred on a building's coordinates, labelled with the building's localized name,
 * using the participants fragment's context.
 */
package app.meetings.participants

import localization.localized
import android.view.View
import app.ui.util.CalendarIntents
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingParticipantsFragment
import pl.edu.velvaro.mobilny.entities.LangDict

class BuildingMapClickListener(
        private val latitude: Float,
        private val longitude: Float,
        private val buildingName: LangDict?,
        private val fragment: MeetingParticipantsFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A zero in either coordinate counts as no location. For example, latitude 52.2 with
        // longitude 0 makes the click do nothing.
        if (latitude != 0f && longitude != 0f) {
            CalendarIntents.openMap(
                    latitude,
                    longitude,
                    buildingName.localized(),
                    fragment.context
            )
        }
    }

}

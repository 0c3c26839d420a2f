/*
 * Opens a map for a building's location when the row's location button is clicked, passing the
 * localized building name and the row view's context, and ignores the click unless both
 * coordinates are non-zero.
 */
package app.meetings

import localization.localized
import android.view.View
import pl.edu.velvaro.mobilny.entities.LangDict
import app.ui.util.CalendarIntents

internal class LocationClickListener(
  val latitude: Float,
  val longitude: Float,
  val langDict: LangDict?,
  val itemView: MeetingDateItemView
) : View.OnClickListener {
  override fun onClick(v: View) {
    // A zero coordinate means the location is not known
    if (latitude != 0.0f && longitude != 0.0f) {
      CalendarIntents.openMap(
        latitude, longitude, langDict.localized(), itemView.context
      )
    }
  }
}

package app.meetings

import android.view.View
import localization.StringUtils
import pl.edu.velvaro.mobilny.entities.LangDict
import app.ui.util.CalendarIntents

/**
 * Opens the coordinates in maps with a label localized from langDict, using the item view's
 * context.
 */
internal class LocationClickListener(
  val latitude: Float,
  val longitude: Float,
  val langDict: LangDict?,
  val itemView: MeetingDateItemView
) : View.OnClickListener {
  override fun onClick(v: View) {
    // A zero coordinate means the location is not known
    if (latitude != 0.0f && longitude != 0.0f) {
      CalendarIntents.openInMaps(
        latitude, longitude, StringUtils.localize(langDict), itemView.context
      )
    }
  }
}

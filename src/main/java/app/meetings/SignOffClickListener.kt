/*
 * Forwards a sign-off click to the row view's current sign-off callback with the bound meeting
 * date.
 */
package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

internal class SignOffClickListener(
  val itemView: MeetingDateItemView,
  val meetingDate: MeetingDate
) : View.OnClickListener {
  override fun onClick(v: View) {
    itemView.onSignOffItemClickHandler(meetingDate)
  }
}

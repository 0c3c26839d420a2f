package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment

class AddToCalendarClickListener(
    val fragment: MeetingsCartFragment,
    val model: MeetingsCartModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every click passes this cart model with the flag set to true.
        fragment.addMeetingsToCalendar(model, true)
    }
}

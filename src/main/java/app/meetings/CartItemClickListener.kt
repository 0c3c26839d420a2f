package app.meetings

import android.view.View
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment

class CartItemClickListener(
    val fragment: MeetingsCartFragment,
    val item: MeetingsCartItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every click passes this cart item with the flag set to true.
        fragment.addMeetingsToCalendar(item, true)
    }
}

package app.meetings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import pl.edu.po.mobilny.databinding.RegistrationsMeetingDatesItemBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import app.ui.util.ViewUtils

/**
 * Row for one meeting date. It binds every required child eagerly, so a missing ID fails at
 * construction.
 */
class MeetingDateItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
  val binding: RegistrationsMeetingDatesItemBinding

  init {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // Inflated without attaching, then added explicitly, so the inflated root becomes this view's
    // only child.
    val view = inflater.inflate(R.layout.registrations_meeting_dates_item, this, false)
    addView(view)

    binding = RegistrationsMeetingDatesItemBinding.bind(view)
    binding.btnExpand.setOnClickListener(ExpandCollapseClickListener2(this))
    ViewUtils.setClickableBackground(binding.container, context, true)
  }

  /**
   * The defaults ignore clicks until the owner assigns handlers. Listeners read these fields at
   * click time.
   */
  var onSignInItemClickHandler: (MeetingDate, MeetingDatesModel) -> Unit = NoOpDateSelectionAction
  var onSignOffItemClickHandler: (MeetingDate) -> Unit = NoopMeetingDateAction
}

/*
 * Custom list row that shows one meeting: its localized name, either an open marker or its groups,
 * the soonest term or a fallback text, and a state description. The row layout is inflated into
 * this frame, and clicks go to its inner container.
 */
package app.meetings.participants

import localization.localized
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.meetings.MeetingGroupEntryView
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.databinding.RegistrationsEmployeeMeetingsItemBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState

class MeetingItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, null, defStyleAttr) {

  /**
   * The layout is inflated without attaching, then added explicitly as a child, so the binding
   * refers to the inflated root.
   */
  private val binding: RegistrationsEmployeeMeetingsItemBinding = RegistrationsEmployeeMeetingsItemBinding.bind(LayoutInflater.from(context).inflate(R.layout.registrations_employee_meetings_item, this, false).apply { addView(this) })

  init {
    ViewUtils.setClickableBackground(binding.mainContainer, context, true)
  }

  fun setItemViewData(meeting: Meeting) {

    binding.textViewMeetingName.text = meeting.name.localized()
    binding.openMeeting.visibility = if (meeting.open) View.VISIBLE else View.GONE
    binding.groupList.visibility = if (meeting.open) View.GONE else View.VISIBLE
    // Clearing first matters because the adapter rebinds the same view; without it, groups from a
    // previously bound meeting would pile up.
    binding.groupList.removeAllViews()
    meeting.groups.forEach {
      binding.groupList.addView(MeetingGroupEntryView(context).apply {
        setItem(it)
      })
    }
    // The divider shows when the open marker or at least one group entry is visible.
    binding.divider4.visibility = if (meeting.open || meeting.groups.isNotEmpty()) View.VISIBLE else View.GONE

    binding.textViewSoonestTerm.text = meeting.soonestDatetime ?: context.getString(R.string.fragment_employee_meetings_soonest_term_not_found)
    binding.textViewState.text = MeetingState.getDescription(meeting.state).localized()
  }

  /**
   * Overridden so the container with the clickable background receives clicks instead of the outer
   * frame.
   */
  override fun setOnClickListener(l: OnClickListener?) {
    binding.mainContainer.setOnClickListener(l)
  }
}

/*
 * A FrameLayout that shows one meeting in a list. It inflates its row layout and gives the inner
 * container a clickable background. setItemViewData writes the localized name, the lecturer's full
 * name, the soonest date and the localized state description. Click listeners are forwarded to the
 * inner container.
 */
package app.meetings

import localization.localized
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import pl.edu.po.mobilny.databinding.RegistrationsMeetingsItemBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingState
import app.ui.util.ViewUtils

class MeetingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, null, defStyle) {

    private val binding: RegistrationsMeetingsItemBinding

    init {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        val view = inflater.inflate(
            R.layout.registrations_meetings_item,
            this,
            false
        )

        addView(view)

        binding = RegistrationsMeetingsItemBinding.bind(view)
        ViewUtils.setClickableBackground(binding.container, context, true)
    }

    /**
     * Routes the listener to the inner container, which carries the clickable background, rather
     * than to this outer frame.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.container.setOnClickListener(l)
    }

    fun setItemViewData(
        meeting: Meeting
    ) {
        binding.textViewMeetingName.text = meeting.name.localized()

        meeting.lecturer.run {
            // Builds the lecturer's name as first name, a single space, then last name.
            binding.textViewMeetingLecturer.text =
                StringBuilder()
                    .append(firstName).append(' ').append(lastName).toString()
        }

        // A null or blank soonest date hides both the date text and its separator. Each branch
        // sets both visibilities explicitly, so a view filled earlier never keeps a stale state.
        if (meeting.soonestDatetime.isNullOrBlank()) {
            binding.textViewClosestMeetingDate.apply {
                visibility = View.GONE
            }

            binding.viewSeparator2.apply {
                visibility = View.GONE
            }
        } else {
            binding.textViewClosestMeetingDate.apply {
                visibility = View.VISIBLE
                text = meeting.soonestDatetime
            }

            binding.viewSeparator2.apply {
                visibility = View.VISIBLE
            }
        }

        binding.meetingStatus.text = MeetingState.getDescription(
            meeting.state
        ).localized()
    }
}

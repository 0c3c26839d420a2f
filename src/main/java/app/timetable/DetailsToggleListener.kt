/*
 * Expands or collapses a meeting row's details when its expand icon is clicked, animating the icon
 * and swapping its accessibility label.
 */
package app.timetable

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import app.ui.util.TransitionHelper
import pl.edu.po.mobilny.R

internal class DetailsToggleListener(
    private val itemView: MeetingTimetableItemView,
    private val context: Context
) : View.OnClickListener {

    /**
     * The clicked icon is animated, and the item's details are expanded or collapsed.
     */
    override fun onClick(view: View) {
        TransitionHelper.animateToggle(view)

        // Visibility is read before collapse or expand runs, so an open group gets the expand
        // label because it is about to close.
        view.contentDescription = context.getString(
            if (itemView.binding.groupDetails.isVisible)
                R.string.accessibility_expand
            else
                R.string.accessibility_hide
        )

        if (itemView.binding.groupDetails.isVisible) {
            TransitionHelper.collapse(itemView.binding.groupDetails)
        } else {
            TransitionHelper.expand(itemView.binding.groupDetails, itemView.binding.root)
        }
    }
}

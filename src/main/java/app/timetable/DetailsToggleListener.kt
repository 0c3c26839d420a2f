package app.timetable

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import app.ui.util.TransitionHelper
import pl.edu.po.mobilny.R

internal class DetailsToggleListener(
    private val view: MeetingTimetableItemView,
    private val context: Context
) : View.OnClickListener {

    /**
     * The parameter shadows the field: the clicked icon is animated, while this.view reaches the
     * item's binding.
     */
    override fun onClick(view: View) {
        TransitionHelper.animateToggle(view)

        // Visibility is read before collapse or expand runs, so the label describes the state
        // after this click.
        view.contentDescription = context.getString(
            if (this.view.binding.groupDetails.isVisible)
                R.string.accessibility_expand
            else
                R.string.accessibility_hide
        )

        if (this.view.binding.groupDetails.isVisible) {
            TransitionHelper.collapse(this.view.binding.groupDetails)
        } else {
            TransitionHelper.expand(this.view.binding.groupDetails, this.view.binding.root)
        }
    }
}

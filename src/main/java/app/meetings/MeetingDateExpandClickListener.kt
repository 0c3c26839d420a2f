/*
 * Toggles the expanded dates section of a meeting date item on each click. It animates the
 * section's height open or closed over 300 ms and rotates the expand arrow by 180 degrees. The
 * section counts as collapsed when its visibility is GONE. The button's accessibility description
 * is switched to describe the next action.
 */
package app.meetings

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import animations.CollapseAnimationFactory
import animations.ExpandAnimationFactory
import pl.edu.po.mobilny.R
import app.ui.util.RotatingAnimationListener

internal class MeetingDateExpandClickListener(
    private val holder: MeetingDateItemView
) : View.OnClickListener {


    override fun onClick(v: View) {
        val container = holder.binding.meetingDatesExpandedContainer
        val expandButton = holder.binding.btnExpand
        if (container.visibility == View.GONE) {
            val width = holder.binding.container.width
            // Measures at the container's exact width with an unspecified height, so
            // measuredHeight gives the section's full natural height to grow to, even while it is
            // GONE.
            container.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
            )
            val targetHeight = container.measuredHeight
            container.layoutParams.height = 1
            val animation = ExpandAnimationFactory.create(container, 0, container, 1, targetHeight)
            animation.setAnimationListener(null)
            animation.duration = 300
            container.startAnimation(animation)
            expandButton.contentDescription = holder.context.getString(R.string.accessibility_hide)
        } else {
            // Collapses from the height measured earlier down to 0.
            val animation = CollapseAnimationFactory.create(container, container.measuredHeight, 0, null)
            animation.duration = 300
            container.startAnimation(animation)
            expandButton.contentDescription = holder.context.getString(R.string.accessibility_expand)
        }
        // The same half turn about the arrow's centre is used for both expanding and collapsing,
        // with linear pacing over the same 300 ms as the height animation.
        val arrowAnimation = RotateAnimation(
            0.0f, 180.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        arrowAnimation.interpolator = LinearInterpolator()
        arrowAnimation.setAnimationListener(RotatingAnimationListener(null, expandButton))
        arrowAnimation.duration = 300
        expandButton.startAnimation(arrowAnimation)
    }

}

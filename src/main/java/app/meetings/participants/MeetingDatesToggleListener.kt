/*
 * Click handler for one meeting date row that animates the expanded container open or shut and
 * spins the expand button. Each click reads the container's visibility to pick a branch. From
 * GONE, it measures the content and starts an expand animation from a 1px height. Otherwise, it
 * collapses the container from its last measured height to 0. Both branches then update the
 * button's accessibility label and start the same rotation, all with one shared duration.
 */
package app.meetings.participants

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import animations.CollapseAnimationFactory
import animations.ExpandAnimationFactory
import app.ui.util.RotatingAnimationListener

import pl.edu.po.mobilny.R

/**
 * Toggles visibility of the meeting dates expanded container and the rotation
 * of the meeting dates expand button.
 */
class MeetingDatesToggleListener(private val holder: MeetingDateItemView) : View.OnClickListener {

    companion object {
        /**
         * Milliseconds, used for the expand, collapse and rotation animations so that they run
         * together.
         */
        private const val animationDuration: Long = 300
    }

    override fun onClick(view: View?) {
        val meetingDatesExpandedContainer = this.holder.binding.meetingDatesExpandedContainer
        val btnExpand = this.holder.binding.btnExpand

        // Only GONE counts as collapsed, so a VISIBLE or INVISIBLE container takes the collapse
        // branch.
        if (meetingDatesExpandedContainer.visibility == View.GONE) {
            // The measure call below passes a raw 0 height spec, which is UNSPECIFIED mode, so the
            // content is measured at the row's exact width with no height limit.
            val holderContainerWidth = this.holder.binding.container.width
            // Measure content height
            meetingDatesExpandedContainer.measure(
                View.MeasureSpec.makeMeasureSpec(holderContainerWidth, View.MeasureSpec.EXACTLY), 0
            )
            val contentHeight = meetingDatesExpandedContainer.measuredHeight

            // Set content height to 1px before expanding so the view will be gone initially.
            meetingDatesExpandedContainer.layoutParams.height = 1

            val animation = ExpandAnimationFactory.create(
                viewToExpand = meetingDatesExpandedContainer,
                viewToExpandOldParams = 0,
                viewToExpandNewParams = meetingDatesExpandedContainer,
                viewToExpandNewParamsHeight = 1,
                viewToExpandContentHeight = contentHeight
            )
            animation.setAnimationListener(null)
            animation.duration = MeetingDatesToggleListener.animationDuration
            meetingDatesExpandedContainer.startAnimation(animation)
            btnExpand.contentDescription = holder.context.getString(R.string.accessibility_hide)
        } else {
            // Reuses the height from the last measure pass rather than measuring again.
            val initialHeight = meetingDatesExpandedContainer.measuredHeight

            val animation = CollapseAnimationFactory.create(
                viewToCollapse = meetingDatesExpandedContainer,
                viewToCollapseOldHeight = initialHeight,
                viewToCollapseNewHeight = 0,
                animationListener = null
            )
            animation.duration = MeetingDatesToggleListener.animationDuration
            meetingDatesExpandedContainer.startAnimation(animation)
            btnExpand.contentDescription = holder.context.getString(R.string.accessibility_expand)
        }

        // Rotate the expand button
        val anim = RotateAnimation(
            0f, 180f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.interpolator = LinearInterpolator()
        // Both branches rotate the button from 0 to 180 degrees about its centre.
        anim.setAnimationListener(RotatingAnimationListener(null, btnExpand))
        anim.duration = MeetingDatesToggleListener.animationDuration
        btnExpand.startAnimation(anim)
    }
}

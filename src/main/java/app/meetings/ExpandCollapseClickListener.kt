/*
 * Toggles a meeting row's expanded dates section with a height animation and spins the expand
 * button half a turn. The visibility of the dates container decides the direction: GONE means
 * expand, and anything else means collapse. Both height animations and the button rotation share
 * one duration, and the button's accessibility label is switched to describe the next action.
 */
package app.meetings

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import animations.CollapseAnimationFactory
import animations.ExpandAnimationFactory
import app.ui.util.RotatingAnimationListener
import pl.edu.po.mobilny.R

class ExpandCollapseClickListener(
    val holder: MeetingDateItemView
) : View.OnClickListener {
    @Suppress("MagicNumber")
    override fun onClick(v: View) {
        val datesContainer = holder.binding.meetingDatesExpandedContainer
        val buttonExpand = holder.binding.btnExpand
        val duration = 300
        if (datesContainer.visibility == View.GONE) {
            val container = holder.binding.container
            // Measures the dates container at the row's exact width with unbounded height to learn
            // how tall it will be once open.
            datesContainer.measure(
                View.MeasureSpec.makeMeasureSpec(container.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
            )
            val targetHeight = datesContainer.measuredHeight
            // Shrinks the layout height to 1 so the animation grows it from there up to
            // targetHeight.
            datesContainer.layoutParams.height = 1
            ExpandAnimationFactory.create(
                datesContainer,
                0,
                datesContainer,
                1,
                targetHeight
            ).apply {
                setAnimationListener(null)
                this.duration = duration.toLong()
            }.also { datesContainer.startAnimation(it) }

            buttonExpand.contentDescription =
                holder.context.getString(R.string.accessibility_hide)
        } else {
            // Collapses from the last measured height down to 0.
            CollapseAnimationFactory.create(
                datesContainer,
                datesContainer.measuredHeight,
                0,
                null
            ).apply { this.duration = duration.toLong() }
                .also { datesContainer.startAnimation(it) }

            buttonExpand.contentDescription =
                holder.context.getString(R.string.accessibility_expand)
        }

        // Rotates from 0 to 180 degrees about the button's centre, since 0.5 relative to self is
        // the midpoint on each axis.
        val rotate = RotateAnimation(
            0F, 180F,
            Animation.RELATIVE_TO_SELF, 0.5F,
            Animation.RELATIVE_TO_SELF, 0.5F
        )

        rotate.interpolator = LinearInterpolator()
        rotate.setAnimationListener(RotatingAnimationListener(null, buttonExpand))
        rotate.duration = duration.toLong()
        buttonExpand.startAnimation(rotate)
    }
}

/*
 * Builds animations that resize a view's layout height on every frame and then request a new
 * layout. Expanding shows the view first and ends by letting it wrap its content. Collapsing
 * shrinks the height linearly between two values and ends by hiding the view rather than setting
 * the final height.
 */
package animations

import androidx.transition.ChangeBounds
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/** Grows a view from [viewToExpandNewParamsHeight] px to its content height, then lets it wrap its content. */
object ExpandAnimationFactory {
    fun create(
        viewToExpand: View,
        viewToExpandOldParams: Int,
        viewToExpandNewParams: View,
        viewToExpandNewParamsHeight: Int,
        viewToExpandContentHeight: Int,
    ): Animation {
        // The view is made visible before the first frame, so the growing height is laid out and
        // drawn.
        viewToExpand.visibility = View.VISIBLE
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Example: old 0, floor 1 and content 200 at t = 0.5 give max(1, 0 + 100) = 100
                // px. The floor keeps early frames from dropping below the start height.
                viewToExpandNewParams.layoutParams.height = if (interpolatedTime >= 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else maxOf(viewToExpandNewParamsHeight, viewToExpandOldParams + (viewToExpandContentHeight * interpolatedTime).toInt())
                viewToExpandNewParams.requestLayout()
            }

            override fun willChangeBounds() = true
        }
    }
}

/** Shrinks a view from [viewToCollapseOldHeight] to [viewToCollapseNewHeight], then hides it. */
object CollapseAnimationFactory {
    fun create(
        viewToCollapse: View,
        viewToCollapseOldHeight: Int,
        viewToCollapseNewHeight: Int = 0,
        animationListener: Animation.AnimationListener?,
    ): Animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime >= 1f) {
                viewToCollapse.visibility = View.GONE
            } else {
                // Example: going from 300 to 0 at t = 0.25 gives 300 − 75 = 225 px.
                viewToCollapse.layoutParams.height =
                    viewToCollapseOldHeight - ((viewToCollapseOldHeight - viewToCollapseNewHeight) * interpolatedTime).toInt()
                viewToCollapse.requestLayout()
            }
        }

        override fun willChangeBounds() = true
    }.apply { setAnimationListener(animationListener) }
}

/*
 * Animation listener that forwards every callback to an optional wrapped listener and, when an
 * animation ends, flips the view's rotation between 0 and 180 degrees.
 */
package app.ui.util

import android.view.View
import android.view.animation.Animation

class RotatingAnimationListener(
    private val wrappedListener: Animation.AnimationListener?,
    private val view: View
) : Animation.AnimationListener {

  override fun onAnimationEnd(animation: Animation) {
    // Any rotation other than exactly 0 resets to 0, so 90 becomes 0.
    view.rotation = if (view.rotation == 0f) 180f else 0f
    wrappedListener?.onAnimationEnd(animation)
  }

  override fun onAnimationRepeat(animation: Animation) {
    wrappedListener?.onAnimationRepeat(animation)
  }

  override fun onAnimationStart(animation: Animation) {
    wrappedListener?.onAnimationStart(animation)
  }
}

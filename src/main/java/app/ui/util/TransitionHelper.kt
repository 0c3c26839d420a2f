package app.ui.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

/** Animated showing and hiding of a details view, and the turn of its arrow. */
object TransitionHelper {
    /** Turns the arrow between 0° (closed) and 180° (open). */
    fun animateToggle(icon: View) {
        icon.animate().setDuration(300).rotation(if (icon.rotation == 0f) 180f else 0f)
    }

    fun collapse(view: View) {
        (view.parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, AutoTransition()) }
        view.isVisible = false
    }

    fun expand(view: View, root: View) {
        (root as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, AutoTransition()) }
        view.isVisible = true
    }
}

package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a view by id among a root's children, as generated view bindings do. */
object ViewFinder {
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)

    fun <T : View> find(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}

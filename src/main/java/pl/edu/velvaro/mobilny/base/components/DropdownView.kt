/*
 * Wraps a platform Spinner in a FrameLayout so a layout can use it as one view. setItems fills it
 * with localized texts, and setOnItemSelectedListener passes on the position that is picked, not
 * the item.
 */
package pl.edu.velvaro.mobilny.base.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import localization.localized
import pl.edu.velvaro.mobilny.entities.LangDict

/** A drop-down list of texts in the app's language; reports the position picked. */
class DropdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Created and added while the view is built, so it fills the width and exists before any
     * setter runs.
     */
    private val spinner = Spinner(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }

    /** The position picked, or -1 before any item is set. */
    val selectedItemId: Int get() = spinner.selectedItemPosition

    fun setItems(items: List<LangDict?>) {
        // Texts are localized once, here; a later change of language needs another call. Positions
        // match indexes in items.
        spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, items.map { it.localized() })
    }

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Only the position reaches the caller, who maps it back to its own list.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = listener(position)

            // A cleared selection reports nothing.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}

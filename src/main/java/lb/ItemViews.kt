/*
 * Builds the row views the generic list adapters show, most of them in code. The private dp helper
 * turns dp sizes into pixels by multiplying by the screen density and truncating. ContentItemView
 * alone inflates a layout, and its setters also hide a text view whose text is empty.
 * ExpandableItemView gives its arrow the img_arrow id so that code looking up that id can find it.
 */
package lb

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.ViewContentItemBinding

/* The rows of the generic list adapters. */

private fun Context.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

/** A card with title, description, optional second description, icon and text bubble. */
class ContentItemView(context: Context) : FrameLayout(context) {
    // Inflated with attachToParent set to true, so the layout becomes this frame's child.
    val binding = ViewContentItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTitle(text: String) { binding.title.text = text }

    fun setDescription(text: String) {
        binding.description.text = text
        // An empty description is hidden and takes no space.
        binding.description.isVisible = text.isNotEmpty()
    }

    fun setSubDescription(text: String?) {
        binding.subDescription.text = text
        // A null or empty second description is hidden as well.
        binding.subDescription.isVisible = !text.isNullOrEmpty()
    }

    fun setTextBubble(text: String?) {
        binding.textBubble.text = text
        binding.textBubble.isVisible = !text.isNullOrEmpty()
    }

    fun setIconDrawable(@DrawableRes res: Int) = binding.icon.setImageResource(res)

    fun setIconDrawableColor(color: Int) = binding.icon.setColorFilter(color)

    fun setIconVisible(visible: Boolean) { binding.icon.isVisible = visible }

    // The text bubble keeps its own color.
    fun setTextColor(color: Int) = listOf(binding.title, binding.description, binding.subDescription).forEach { it.setTextColor(color) }
}

/** The message shown in place of an empty list. */
class NoItemsView(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
        // Adds 24dp of padding on each side; at a density of 2.0 that is 48 pixels.
        context.dp(24).let { setPadding(it, it, it, it) }
    }

    fun setText(text: String) = super.setText(text)

    fun bind(text: String) = setText(text)
}

/** A section title, in the list and as its sticky header. */
class SectionItemView(context: Context) : TextView(context) {
    init {
        setTypeface(typeface, Typeface.BOLD)
        // A fixed ARGB background that does not follow the theme.
        setBackgroundColor(0xFFE3EAF4.toInt())
        // Horizontal padding is twice the vertical: 16dp left and right, 8dp top and bottom.
        context.dp(8).let { setPadding(it * 2, it, it * 2, it) }
    }

    fun setTitle(text: String) = setText(text)
}

/** A row of one line. */
class OnelineItemView(context: Context) : FrameLayout(context) {
    val title = TextView(context).also {
        context.dp(12).let { p -> it.setPadding(p, p, p, p) }
        addView(it)
    }
}

/** An empty spacer row. */
class PlainItemView(context: Context) : View(context) {
    init {
        // The view has no content, so this minimum sets its height.
        minimumHeight = context.dp(16)
    }
}

/** A section that opens and closes with its arrow (@id/img_arrow). */
class ExpandableItemView(context: Context) : LinearLayout(context) {
    private val texts = LinearLayout(context).apply { orientation = VERTICAL }
    val title = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
    val description: TextView? = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        context.dp(12).let { setPadding(it, it, it, it) }
        texts.addView(title)
        texts.addView(description)
        // A width of 0 with weight 1 gives the texts all the width the arrow leaves.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(ImageView(context).apply {
            id = R.id.img_arrow
            setImageResource(R.drawable.ic_expand_arrow)
            contentDescription = context.getString(R.string.accessibility_expand)
        }, LayoutParams(context.dp(40), context.dp(40)))
    }
}

/** Shows or hides the pull-to-refresh hint of a no-internet view. */
class SwipeMessageInitializer(private val view: View) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        // If the view has no such child, the safe call leaves it unchanged.
        view.findViewById<View>(R.id.textViewSwipeMessage)?.isVisible = visible
    }
}

/*
 * Row view for one course inside a cart entry: it inflates its binding into itself at
 * construction, and setItemDataView then fills the title and subtitle from a Course2.
 */
package app.meetings

import localization.localized
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.util.ViewUtils
import courses.Course2
import courses.subtitle
import courses.title
import pl.edu.po.mobilny.databinding.RegistrationsMeetingsCartCoursesItemBinding

class CartCourseItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

    val binding: RegistrationsMeetingsCartCoursesItemBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching with true makes the inflated layout a child of this FrameLayout, so this view
        // is what adapters add to lists.
        binding = RegistrationsMeetingsCartCoursesItemBinding.inflate(inflater, this, true)
        ViewUtils.setClickableBackground(binding.container, context, true)
    }

    /**
     * The title goes through localized; the subtitle is shown as given.
     */
    fun setItemDataView(course: Course2) {
        binding.textViewTitle.text = course.title.localized()
        binding.textViewSubtitle.text = course.subtitle
    }
}

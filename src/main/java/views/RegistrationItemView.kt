/*
 * Shows one course of the course-registration cart and passes the bound registration to the
 * sign-off and pin handlers. The handlers read the field at click time, so they always send the
 * registration from the latest setItemViewData call. A null registration gives an empty name and a
 * Bundle holding null.
 */
package views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.util.ViewUtils
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import localization.localized
import pl.edu.po.mobilny.databinding.ViewRegistrationItemBinding
import pl.edu.velvaro.mobilny.entities.registrations.CourseRegistrationDetails

/** A row of the course-registration cart: the course, with its sign-off and pin buttons. */
class RegistrationItemView(context: Context) : LinearLayout(context) {
    private val binding = ViewRegistrationItemBinding.inflate(LayoutInflater.from(context), this, true)
    private var registration: CourseRegistrationDetails? = null

    init {
        ViewUtils.applyItemLayout(this)
        // The layout is shared with the round's course view, and this row shows only its pin
        // button, not the sign-on button.
        binding.btnPin.isVisible = true
    }

    fun setItemViewData(registration: CourseRegistrationDetails?) {
        this.registration = registration
        // Falls back to the course id when the localized name is empty, and to an empty text when
        // the registration is null.
        binding.textViewCourseName.text = registration?.courseName.localized().ifEmpty { registration?.courseId.orEmpty() }
    }

    fun setOnSignOffButtonHandler(handler: (Bundle) -> Unit) =
        binding.btnSignOff.setOnClickListener { handler(arguments()) }

    fun setOnPinClickHandler(handler: (Bundle) -> Unit) =
        binding.btnPin.setOnClickListener { handler(arguments()) }

    /** The bound registration, under the key the cart's items carry it. */
    private fun arguments() = bundleOf("COURSES_CART_FRAGMENT_REGISTRATION" to registration)
}

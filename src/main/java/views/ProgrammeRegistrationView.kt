/*
 * Shows one course of a registration round and hands the course and the student's programmes to
 * whoever handles its buttons. setData stores the course and programmes and fills the texts. Each
 * handler builds its Bundle at click time, so it carries what the latest setData stored; before
 * any setData, both values in the Bundle are null.
 */
package views

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.util.ViewUtils
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import localization.localized
import pl.edu.po.mobilny.databinding.ViewRegistrationItemBinding
import pl.edu.velvaro.mobilny.entities.progs.Programme
import pl.edu.velvaro.mobilny.entities.registrations.CourseRegistrationDetails

/** A course of a registration round: its name, the student's programmes, sign-on, sign-off and programme choice. */
class ProgrammeRegistrationView(activity: FragmentActivity) : LinearLayout(activity) {
    /**
     * Inflates into this view and attaches the layout to it, so the view needs no separate
     * addView.
     */
    private val binding = ViewRegistrationItemBinding.inflate(LayoutInflater.from(activity), this, true)
    private var course: CourseRegistrationDetails? = null
    private var programmes: List<Programme>? = null

    init {
        ViewUtils.applyItemLayout(this)
        // The layout is shared with the cart row, and this view shows only its sign-on button, not
        // the pin button.
        binding.btnSignOn.isVisible = true
    }

    fun setData(course: CourseRegistrationDetails, programmes: List<Programme>?) {
        this.course = course
        this.programmes = programmes
        // When the localized name is empty, the course id is shown instead, or an empty text if
        // that is null too.
        binding.textViewCourseName.text = course.courseName.localized().ifEmpty { course.courseId.orEmpty() }
        binding.textViewProgrammes.text = programmes.orEmpty().joinToString("\n") { it.name.localized() }
        // A null list and an empty list both hide the programme text and the select-programme
        // button.
        binding.textViewProgrammes.isVisible = !programmes.isNullOrEmpty()
        binding.btnSelectProgramme.isVisible = !programmes.isNullOrEmpty()
    }

    fun setOnSignOnClickHandler(handler: (Bundle) -> Unit) =
        binding.btnSignOn.setOnClickListener { handler(arguments()) }

    fun setOnSignOffClickHandler(handler: (Bundle) -> Unit) =
        binding.btnSignOff.setOnClickListener { handler(arguments()) }

    /**
     * The Bundle stores the programmes as an ArrayList cast to Serializable, because bundleOf
     * accepts no plain List.
     */
    fun setSelectProgrammeHandler(handler: (Bundle) -> Unit) =
        binding.btnSelectProgramme.setOnClickListener { handler(arguments()) }

    /** The bound course and programmes, under the keys the round's items carry them. */
    private fun arguments() = bundleOf(
        "COURSES_FRAGMENT_REGISTRATION_ROUND_COURSE" to course,
        "COURSES_FRAGMENT_PROGRAMMES" to programmes?.let { ArrayList(it) as Serializable }
    )
}

/*
 * Shows one course in one term. CourseViewModel fetches the course's id, name and terms using the
 * COURSE_ID argument and pairs the course with TERM_ID in a CourseScreenModel. The fragment
 * inflates its binding in createContentView and fills it in bindModel, where the Meetings button
 * opens MeetingsFragment with the same two ids.
 */
package pl.edu.velvaro.mobilny.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.util.ViewUtils
import localization.localized
import model.TimestampedModel
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.FragmentCourseBinding
import pl.edu.velvaro.mobilny.base.UsosFragment
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.courses.Course
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFragment
import pl.edu.velvaro.mobilny.usosapi.getCourse
import time.Clock

/**
 * Stamped with Clock.now() when built, so each load carries its own timestamp.
 */
class CourseScreenModel(val course: Course, val termId: String, override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel

/** Loads the course of the arguments COURSE_ID and TERM_ID. */
class CourseViewModel(arguments: Bundle) : UsosViewModel<CourseScreenModel>(arguments) {
    /**
     * Both arguments must be present: a missing one throws at !!, and the base class reports that
     * as the screen's error. terms[id|name] is requested so bindModel can name the term.
     */
    override suspend fun load() = CourseScreenModel(
        getCourse(arguments.getString("COURSE_ID")!!, listOf("id", "name", "terms[id|name]")), arguments.getString("TERM_ID")!!)
}

/** A course in a term: name, code and term; "Meetings" opens the course's meetings in that term. */
class CourseFragment : UsosFragment<CourseViewModel, CourseScreenModel>(CourseViewModel::class) {
    override val titleRes: Int get() = R.string.fragment_course_title
    private lateinit var binding: FragmentCourseBinding

    /**
     * The binding is kept for bindModel, which must run only after this has set it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentCourseBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun bindModel(model: CourseScreenModel) {
        binding.textViewCourseName.text = model.course.name.localized()
        binding.textViewCourseId.text = model.course.id
        // Looks up the term's name among the course's own terms. Falls back to the raw term id
        // when the course has no terms or none matches.
        binding.textViewTerm.text = model.course.terms?.find { it.id == model.termId }?.name?.localized() ?: model.termId
        binding.buttonMeetings.setOnClickListener {
            ViewUtils.openFragment(MeetingsFragment().apply {
                // Passes both ids on unchanged, so the meetings screen loads the same course and
                // term.
                arguments = bundleOf("COURSE_ID" to model.course.id, "TERM_ID" to model.termId)
            }, navigationFragmentManager)
        }
    }
}

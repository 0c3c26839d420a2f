package app.meetings

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.util.ViewUtils
import courses.Course2
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFragment
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsViewModel

/** Opens the meetings of a course listed in a cart row, from the screen that shows the row. */
class CourseClickHandler(private val course: Course2) : View.OnClickListener {
    override fun onClick(v: View) {
        val screen = MeetingsFragment().apply { arguments = bundleOf(MeetingsViewModel.COURSE_ID to course.courseId) }
        ViewUtils.openFragment(screen, FragmentManager.findFragment<Fragment>(v).parentFragmentManager)
    }
}

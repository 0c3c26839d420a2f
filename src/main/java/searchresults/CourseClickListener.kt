/*
 * Click listener for a course search result: when the course has both an id and a term id, it
 * builds a [CourseFragment] carrying them as arguments and opens it through the given
 * [FragmentManager].
 */
package searchresults

import android.view.View
import androidx.fragment.app.FragmentManager
import app.ui.util.ViewUtils
import app.search.items.ListItemCourse
import pl.edu.velvaro.mobilny.course.CourseFragment
import androidx.core.os.bundleOf

class CourseClickListener(private val course: ListItemCourse, private val host: FragmentManager) : View.OnClickListener {

    /**
     * Listen for clicks on a search result for a course. Opens the CourseFragment
     */
    override fun onClick(view: View) {
        // If the id or term id is blank, the click does nothing.
        if (course.id.isNotBlank() and course.termId.isNotBlank()) {
            val fragment =
                CourseFragment().apply {
                    setArguments(
                        bundleOf(
                            "COURSE_ID" to course.id,
                            "TERM_ID" to course.termId
                        )
                    )
                }
            ViewUtils.openFragment(fragment, host)
        }
    }
}

package app.meetings

import android.os.Bundle
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFragment

/** Opens the meetings of a course listed in the cart. */
class CourseClickHandler(private val fragment: MeetingsCartFragment) : (Bundle) -> Unit {
    override fun invoke(arguments: Bundle) {
        ViewUtils.openFragment(MeetingsFragment().apply { this.arguments = arguments }, fragment.navigationFragmentManager)
    }
}

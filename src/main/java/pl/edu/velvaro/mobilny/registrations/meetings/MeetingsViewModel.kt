package pl.edu.velvaro.mobilny.registrations.meetings

import android.os.Bundle
import app.meetings.MeetingsModel
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.async
import pl.edu.velvaro.mobilny.usosapi.getBasicUserData
import pl.edu.velvaro.mobilny.usosapi.getCourse
import pl.edu.velvaro.mobilny.usosapi.getCourseMeetings
import time.Clock
import users.CurrentUser

/**
 * The meetings of the course [COURSE_ID] (required), in the term [TERM_ID] (optional, else in
 * every term), with the first meeting's host. Opens on the two upcoming meetings.
 */
class MeetingsViewModel(arguments: Bundle) : UsosViewModel<MeetingsModel>(arguments) {
    val courseId: String = arguments.getString(COURSE_ID)!!
    val termId: String? = arguments.getString(TERM_ID)

    override suspend fun load(): MeetingsModel {
        val course = async { getCourse(courseId) }
        val meetings = getCourseMeetings(courseId, termId)
        val first = meetings.firstOrNull()
        val host = first?.lecturer?.id?.let { getBasicUserData(userId = it) }
        return MeetingsModel(meetings, true, false, course.await(), first?.faculty, first?.term,
            listOfNotNull(host).map(CurrentUser::from), Clock.now())
    }

    /** true: the upcoming meetings, false: all. Does nothing before the first load. */
    fun setUpcoming(upcoming: Boolean) {
        val model = mutableModel.value ?: return
        updateModel(model.copy(upcoming = upcoming))
    }

    companion object {
        const val COURSE_ID = "COURSE_ID"
        const val TERM_ID = "TERM_ID"
    }
}

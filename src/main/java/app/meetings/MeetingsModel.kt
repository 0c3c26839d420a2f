package app.meetings

import model.TimestampedModel
import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.courses.Course
import pl.edu.velvaro.mobilny.entities.fac.Unit
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import users.CurrentUser

/**
 * A course's meetings with the list's filters: [upcoming] (the two soonest) or all, and
 * [onlyActive]. [persons] are the meetings' hosts, the first shown as the coordinator, in the
 * meetings' [term].
 */
data class MeetingsModel(
    val meetings: List<Meeting>,
    val upcoming: Boolean,
    val onlyActive: Boolean,
    val course: Course,
    val faculty: Unit?,
    val term: Term?,
    val persons: List<CurrentUser>,
    override var lastUpdateTimestampMs: Long
) : TimestampedModel

package app.meetings

import datamodel.TimestampedModel
import model.BilingualText
import users.CurrentUser
import pl.edu.velvaro.mobilny.entities.groups.Group
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation

/**
 * State for one meeting's dates. lastUpdateTimestampMs is a var, so it can be updated in place.
 */
data class MeetingDatesModel(
    val dates: List<MeetingDate>,
    val meetingDateId: String?,
    val meetingName: BilingualText?,
    val courseName: BilingualText?,
    val courseCode: String?,
    val host: CurrentUser,
    val autoAccept: Boolean,
    val groups: List<Group>,
    val substantiations: List<Substantiation>,
    val incomingOnly: Boolean,
    val showSingleDate: Boolean,
    override var lastUpdateTimestampMs: Long
) : TimestampedModel

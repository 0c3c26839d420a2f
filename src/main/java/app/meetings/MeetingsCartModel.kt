/*
 * Holds cart participations, terms and the active filter, plus a mutable last-update timestamp in
 * milliseconds required by TimestampedModel.
 */
package app.meetings

import model.TimestampedModel
import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsFilter

data class MeetingsCartModel(
    val meetings: List<MeetingParticipant>,
    val terms: List<Term>,
    val filter: MeetingsFilter,
    override var lastUpdateTimestampMs: Long
) : TimestampedModel

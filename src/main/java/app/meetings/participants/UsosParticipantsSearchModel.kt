/*
 * Search state for adding participants to a meeting date, timestamped at construction. Equality
 * ignores every field except participants, so two models with matching first ten users are equal
 * even if their meetingDate or hasNextPage differ.
 */
package app.meetings.participants

import users.CurrentUser
import time.Clock
import model.TimestampedModel
import kotlin.collections.take
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation

data class UsosParticipantsSearchModel(
    val meetingDate: MeetingDate,
    val participants: List<CurrentUser> = emptyList(),
    val hasNextPage: Boolean = false,
    val substantiations: List<Substantiation> = emptyList(),
    override var lastUpdateTimestampMs: Long = Clock.now()
) : TimestampedModel {
    // Only the first ten participants are compared
    override fun equals(other: Any?): Boolean {
        return this === other || (other != null && other is UsosParticipantsSearchModel &&
                participants.take(10) == other.participants.take(10))
    }

    /**
     * Hashes the same ten-element prefix that equals compares, so equal models always hash alike.
     */
    override fun hashCode(): Int {
        return participants.take(10).hashCode()
    }
}

/*
 * Serializable snapshot of terms and meetings plus the upcoming-only flag, with the timestamp
 * defaulting to Clock.now() when an instance is built.
 */
package app.meetings.participants

import time.Clock
import model.TimestampedModel
import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.meetings.Meeting

data class MeetingsModel(
    val terms: List<Term>,
    val meetings: List<Meeting>,
    val upcomingOnly: Boolean,
    override var lastUpdateTimestampMs: Long = Clock.now()
) : Serializable, TimestampedModel

/*
 * Serializable snapshot of a meeting, its dates and an upcoming-only flag. It is stamped with
 * Clock.now() at construction unless a timestamp is passed, and copy() keeps the existing stamp.
 */
package app.meetings.participants

import time.Clock
import model.TimestampedModel
import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

data class MeetingDatesModel(
    val meeting: Meeting,
    val dates: List<MeetingDate>,
    val upcomingOnly: Boolean,

    override var lastUpdateTimestampMs: Long = Clock.now()
) : Serializable, TimestampedModel

/*
 * Serializable snapshot of a meeting date's participant screen, holding the meeting, its
 * participants, two substantiation lists, the faculty, an optional term and the current list
 * filter. The timestamp has no default, so each caller supplies it, and it stays writable as the
 * override of TimestampedModel's property.
 */
package app.meetings.participants

import model.TimestampedModel
import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.meetings.ListType
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation
import model.CourseRef
import app.model.Faculty

data class MeetingParticipantsModel(
    val meetingDate: MeetingDate,
    val meeting: Meeting,
    val participantUsers: List<MeetingParticipant>,
    val rejectionSubstantiations: List<Substantiation>,
    val meetingSubstantiations: List<Substantiation>,
    val faculty: Faculty,
    val term: CourseRef?,
    val filter: ListType,
    override var lastUpdateTimestampMs: Long
) : Serializable, TimestampedModel

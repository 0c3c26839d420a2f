/*
 * Serializable, timestamped holder that groups a meeting participant with its faculty, optional
 * term, student, and public and private notes. Equality, hashing and the text form all cover the
 * same seven fields, including lastUpdateTimestampMs.
 */
package app.meetings.participants

import java.io.Serializable

import model.CourseRef
import users.CurrentUser
import format.ModelToStringFormatter
import model.TimestampedModel
import app.model.Faculty
import time.Clock

import pl.edu.velvaro.mobilny.entities.meetings.MeetingNote
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant

/**
 * Meeting participant together with its faculty, term, student and notes.
 *
 * ParticipantDetails is equal to another ParticipantDetails if it is the same instance
 * or all fields, including the timestamp, are equal.
 */
class ParticipantDetails(
    val participantUser: MeetingParticipant,
    var faculty: Faculty,
    var term: CourseRef?,
    var student: CurrentUser?,
    val publicNote: MeetingNote?,
    val privateNote: MeetingNote?,
    override var lastUpdateTimestampMs: Long = Clock.now()
) : Serializable, TimestampedModel {
    /**
     * The timestamp defaults to Clock.now() at construction, so two instances built from the same
     * data at different moments compare unequal unless the timestamp is passed in.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other is ParticipantDetails ->
            participantUser == other.participantUser &&
                    faculty == other.faculty &&
                    term == other.term &&
                    student == other.student &&
                    publicNote == other.publicNote &&
                    privateNote == other.privateNote &&
                    lastUpdateTimestampMs == other.lastUpdateTimestampMs
        else -> false
    }

    /**
     * Folds the same fields as equals with the usual 31 multiplier, and null optional fields
     * contribute 0, so equal instances hash alike. Changing a var field after the instance is
     * stored in a hashed collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = participantUser.hashCode()
        result = 31 * result + faculty.hashCode()
        result = 31 * result + (term?.hashCode() ?: 0)
        result = 31 * result + (student?.hashCode() ?: 0)
        result = 31 * result + (publicNote?.hashCode() ?: 0)
        result = 31 * result + (privateNote?.hashCode() ?: 0)
        result = 31 * result + lastUpdateTimestampMs.hashCode()
        return result
    }

    /**
     * Hands the prefix builder, the raw timestamp and the closing parenthesis to the formatter as
     * separate pieces instead of appending the timestamp here.
     */
    override fun toString() = ModelToStringFormatter.format(
            StringBuilder("MeetingParticipantModel(participantUser=").append(participantUser)
                    .append(", faculty=").append(faculty)
                    .append(", term=").append(term)
                    .append(", student=").append(student)
                    .append(", publicNote=").append(publicNote)
                    .append(", privateNote=").append(privateNote)
                    .append(", lastUpdateTimestampMs="),
            lastUpdateTimestampMs,
            ")"
    )
}

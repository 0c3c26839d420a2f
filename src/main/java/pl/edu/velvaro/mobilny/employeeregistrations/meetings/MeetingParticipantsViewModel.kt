/*
 * Builds the participants screen's model for a single meeting date. The date and meeting come from
 * the arguments bundle. The participant list and the faculty's two substantiation lists are
 * started as separate async calls before any of them is awaited. The term and faculty are
 * converted from the meeting already held. changeFilter then switches the shown list on the loaded
 * model without fetching again.
 */
package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import android.os.Bundle
import androidx.annotation.Keep
import domain.toFacultyModel
import model.BilingualText
import model.CourseRef
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.meetings.ListType
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.usosapi.async
import pl.edu.velvaro.mobilny.usosapi.getMeetingParticipants
import pl.edu.velvaro.mobilny.usosapi.getMeetingRejectionSubstantiations
import pl.edu.velvaro.mobilny.usosapi.getMeetingsSubstantiations
import app.meetings.participants.MeetingParticipantsModel
import time.Clock

@Keep
class MeetingParticipantsViewModel(arguments: Bundle) : UsosViewModel<MeetingParticipantsModel>(arguments) {
    /**
     * Both argument keys must be present with these types, or construction throws on the cast.
     */
    private val meetingDate = arguments.get("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING_DATE") as MeetingDate
    private val meeting = arguments.get("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING") as Meeting

    override val cacheEnabled = false

    override suspend fun load(): MeetingParticipantsModel {
        val participants = async {
            getMeetingParticipants(meetingDate.id)
        }
        // A meeting with no faculty id skips both substantiation requests, and orEmpty turns those
        // null results into empty lists.
        val facultyId = meeting.faculty.id
        val rejectionSubstantiations = async {
            facultyId?.let { getMeetingRejectionSubstantiations(it) }.orEmpty()
        }
        val meetingsSubstantiations = async {
            facultyId?.let { getMeetingsSubstantiations(it) }.orEmpty()
        }
        // Every load resets the filter to ListType.MAIN and stamps the current time, so a reload
        // drops the list the user picked.
        return MeetingParticipantsModel(
            meetingDate = meetingDate,
            meeting = meeting,
            participantUsers = participants.await(),
            rejectionSubstantiations = rejectionSubstantiations.await(),
            meetingSubstantiations = meetingsSubstantiations.await(),
            faculty = meeting.faculty.toFacultyModel(emptyList()),
            term = meeting.term?.let {
                // A term without an orderKey gets 0, and a missing name stays null rather than
                // becoming empty text.
                CourseRef(
                    id = it.id,
                    name = it.name?.let { name -> BilingualText(name.pl, name.en) },
                    orderKey = it.orderKey?.toLong() ?: 0
                )
            },
            filter = ListType.MAIN,
            lastUpdateTimestampMs = Clock.now()
        )
    }

    /** Shows the participants of another list (main, reserve, rejected) without loading again. */
    fun changeFilter(filter: ListType) {
        // Does nothing until a first load has produced a model.
        model.value?.let { updateModel(it.copy(filter = filter)) }
    }
}

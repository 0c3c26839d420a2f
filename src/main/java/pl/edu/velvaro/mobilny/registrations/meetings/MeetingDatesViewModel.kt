/*
 * Loads the data for a meeting's dates screen from the launch arguments, then lets the user switch
 * between upcoming and all dates. The meeting, its dates, the lecturer's basic data and the
 * faculty's substantiations are fetched concurrently and combined into one model with the
 * timestamp of the load. The toggle later works by copying the model that is already loaded.
 */
package pl.edu.velvaro.mobilny.registrations.meetings

import android.os.Bundle

import app.meetings.MeetingDatesModel

import model.BilingualText
import users.CurrentUser

import time.Clock

import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.courses.Course
import pl.edu.velvaro.mobilny.entities.groups.Group
import pl.edu.velvaro.mobilny.usosapi.async
import pl.edu.velvaro.mobilny.usosapi.getAllMeetingDates
import pl.edu.velvaro.mobilny.usosapi.getBasicUserData
import pl.edu.velvaro.mobilny.usosapi.getMeeting
import pl.edu.velvaro.mobilny.usosapi.getMeetingsSubstantiations

class MeetingDatesViewModel(arguments: Bundle) : UsosViewModel<MeetingDatesModel>(arguments) {
    /**
     * This argument is required, so a missing value throws at construction because of the !!
     * assertion.
     */
    val meetingId: String = arguments.getString("MEETING_DATES_FRAGMENT_MEETING_ID")!!
    /**
     * A null or blank value makes load pass false as the flag derived from this id.
     */
    val meetingDateId: String? = arguments.getString("MEETING_DATES_FRAGMENT_MEETING_DATE_ID")
    val course: Course? = arguments.get("MEETING_COURSE") as Course?
    val groups: List<Group>? = arguments.get("MEETING_COURSES") as List<Group>?

    override suspend fun load(): MeetingDatesModel {
        val meetingDeferred = async { getMeeting(meetingId) }
        val meetingDatesDeferred = async { getAllMeetingDates(meetingId) }
        // Lecturer and substantiation lookups each wait on the meeting request, while the
        // meeting-dates request runs alongside from the start.
        val lecturerDeferred = async { getBasicUserData(fields = "[50x50]", userId = meetingDeferred.await().lecturer.id) }
        // The faculty id is asserted non-null, so a meeting without one makes the whole load fail.
        val substantiationsDeferred = async { getMeetingsSubstantiations(meetingDeferred.await().faculty.id!!) }
        val meeting = meetingDeferred.await()
        return MeetingDatesModel(
            meetingDatesDeferred.await(),
            meetingDateId,
            BilingualText.from(meeting.name),
            BilingualText.from(course?.name),
            course?.id,
            CurrentUser.from(lecturerDeferred.await()),
            meeting.autoAccept,
            groups?: emptyList(),
            substantiationsDeferred.await(),
            true,
            !meetingDateId.isNullOrBlank(),
            Clock.now()
        )
    }

    /**
     * Refresh is disabled, so the model is built only once.
     */
    override val isRefreshEnabled get() = false

    /** true: the upcoming dates, false: all. */
    fun setIncomingOnly(incomingOnly: Boolean){
        // Before the first load finishes there is no model, so the call does nothing.
        val model = mutableModel.value ?: return
        val newModel = model.copy(incomingOnly = incomingOnly)
        mutableModel.value = newModel
        // The same copied model is both stored and passed to updateModel.
        updateModel(newModel)
    }
}

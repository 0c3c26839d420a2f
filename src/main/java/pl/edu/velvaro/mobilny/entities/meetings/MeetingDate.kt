/*
 * Models one scheduled date of a meeting as read from a JSON API, with Jackson mapping each
 * snake_case key onto an ApiField wrapper that defaults to ApiField.EMPTY. Plain-named properties
 * read their values through those wrappers by Kotlin property delegation. The companion object
 * pairs each wrapper with a selector, so callers can refer to fields by name on the class itself.
 */
package pl.edu.velvaro.mobilny.entities.meetings

import java.io.Serializable

import com.fasterxml.jackson.annotation.JsonProperty

import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.complexSelector
import pl.edu.velvaro.mobilny.entities.legacySelector
import pl.edu.velvaro.mobilny.entities.simpleSelector
import pl.edu.velvaro.mobilny.entities.geo.Room

/**
 * Implements Serializable, so Java serialization of an instance succeeds at runtime only if every
 * wrapper and payload it holds (ApiField, LangDict, Meeting, Room, Status) is serializable too.
 */
data class MeetingDate(
        @JsonProperty("id") val apiId: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("registration_start_time") val apiRegistrationStartTime: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("registration_end_time") val apiRegistrationEndTime: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("start_time") val apiStartTime: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("end_time") val apiEndTime: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("seats_limit") val apiSeatsLimit: ApiField<Int> = ApiField.EMPTY,
        @JsonProperty("reserve_seats_limit") val apiReserveSeatsLimit: ApiField<Int> = ApiField.EMPTY,
        @JsonProperty("accepted_participants_count") val apiAcceptedParticipantsCount: ApiField<Int> = ApiField.EMPTY,
        @JsonProperty("waiting_participants_count") val apiWaitingParticipantsCount: ApiField<Int> = ApiField.EMPTY,
        @JsonProperty("user_status") val apiUserStatus: ApiField<Status?> = ApiField.EMPTY,
        @JsonProperty("comment") val apiComment: ApiField<LangDict> = ApiField.EMPTY,
        @JsonProperty("meeting") val apiMeeting: ApiField<Meeting> = ApiField.EMPTY,
        @JsonProperty("room") val apiRoom: ApiField<Room?> = ApiField.EMPTY,
        @JsonProperty("can_i_sign_up") val apiCanISignUp: ApiField<Boolean> = ApiField.EMPTY,
        @JsonProperty("can_i_sign_out") val apiCanISignOut: ApiField<Boolean> = ApiField.EMPTY) : Serializable {
    /**
     * Each read calls ApiField's getValue operator, so what a caller gets for a field the response
     * never filled is decided by ApiField, not here.
     */
    val id by apiId
    val registrationStartTime by apiRegistrationStartTime
    val registrationEndTime by apiRegistrationEndTime
    val startTime by apiStartTime
    val endTime by apiEndTime
    val seatsLimit by apiSeatsLimit
    val reserveSeatsLimit by apiReserveSeatsLimit
    val acceptedParticipantsCount by apiAcceptedParticipantsCount
    val waitingParticipantsCount by apiWaitingParticipantsCount
    /**
     * Status? and Room? let the wrapper hold an explicit null, which stays distinct from the EMPTY
     * default.
     */
    val userStatus by apiUserStatus
    val comment by apiComment
    val meeting by apiMeeting
    val room by apiRoom
    val canISignUp by apiCanISignUp
    val canISignOut by apiCanISignOut
    /**
     * The companion's selectors reuse the instance property names, so MeetingDate.id is a selector
     * while someDate.id is a value.
     */
    companion object : Selectable<MeetingDate> {
        val id = simpleSelector(MeetingDate::apiId)
        val registrationStartTime = simpleSelector(MeetingDate::apiRegistrationStartTime)
        val registrationEndTime = simpleSelector(MeetingDate::apiRegistrationEndTime)
        val startTime = simpleSelector(MeetingDate::apiStartTime)
        val endTime = simpleSelector(MeetingDate::apiEndTime)
        val seatsLimit = simpleSelector(MeetingDate::apiSeatsLimit)
        val reserveSeatsLimit = simpleSelector(MeetingDate::apiReserveSeatsLimit)
        val acceptedParticipantsCount = simpleSelector(MeetingDate::apiAcceptedParticipantsCount)
        val waitingParticipantsCount = simpleSelector(MeetingDate::apiWaitingParticipantsCount)
        val userStatus = simpleSelector(MeetingDate::apiUserStatus)
        val comment = simpleSelector(MeetingDate::apiComment)
        /**
         * The bare name Meeting stands for Meeting's companion object, handing this nested field
         * the meeting's own selector set.
         */
        val meeting = complexSelector(MeetingDate::apiMeeting, Meeting)
        /**
         * Room alone is built with legacySelector instead of simpleSelector or complexSelector.
         */
        val room = legacySelector(MeetingDate::apiRoom)
        val canISignUp = simpleSelector(MeetingDate::apiCanISignUp)
        val canISignOut = simpleSelector(MeetingDate::apiCanISignOut)
    }
}

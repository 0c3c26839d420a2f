/*
 * Models one registration to a meeting as a serializable data class. Its constructor takes one
 * Jackson-mapped ApiField wrapper per JSON key, and each wrapper defaults to ApiField.EMPTY when
 * the key is absent. Plain properties are delegated to those wrappers, and two computed properties
 * derive a contact email and a list type from them. The companion object implements Selectable and
 * builds one selector per field, picking the selector kind by whether the value is a scalar, a
 * nested object, a nullable nested object or a list of nested objects.
 */
package pl.edu.velvaro.mobilny.entities.meetings

import java.io.Serializable

import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.complexSelector
import pl.edu.velvaro.mobilny.entities.complexSelectorList
import pl.edu.velvaro.mobilny.entities.complexSelectorNullable
import pl.edu.velvaro.mobilny.entities.legacySelector
import pl.edu.velvaro.mobilny.entities.simpleSelector
import pl.edu.velvaro.mobilny.entities.users.User

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents registration to the meeting.
 */
data class MeetingParticipant(
    @JsonProperty("id") val apiId: ApiField<String?> = ApiField.EMPTY,
    @JsonProperty("meeting_date") val apiMeetingDate: ApiField<MeetingDate> = ApiField.EMPTY,
    @JsonProperty("is_external") val apiIsExternal: ApiField<Boolean> = ApiField.EMPTY,
    @JsonProperty("user") val apiUser: ApiField<User?> = ApiField.EMPTY,
    @JsonProperty("external_first_name") val apiExternalFirstName: ApiField<String?> = ApiField.EMPTY,
    @JsonProperty("external_last_name") val apiExternalLastName: ApiField<String?> = ApiField.EMPTY,
    @JsonProperty("external_email") val apiExternalEmail: ApiField<String?> = ApiField.EMPTY,
    @JsonProperty("external_contact") val apiExternalContact: ApiField<String?> = ApiField.EMPTY,
    @JsonProperty("status") val apiStatus: ApiField<Status?> = ApiField.EMPTY,
    @JsonProperty("is_reserve") val apiIsReserve: ApiField<Boolean> = ApiField.EMPTY,
    @JsonProperty("lecturer_actions") val apiLecturerActions: ApiField<List<Action>> = ApiField.EMPTY,
    @JsonProperty("user_actions") val apiUserActions: ApiField<List<Action>?> = ApiField.EMPTY,
    @JsonProperty("number_in_queue") val apiNumberInQueue: ApiField<Int?> = ApiField.EMPTY,
    @JsonProperty("public_notes") val apiPublicNotes: ApiField<List<MeetingNote>> = ApiField.EMPTY,
    @JsonProperty("private_notes") val apiPrivateNotes: ApiField<List<MeetingNote>?> = ApiField.EMPTY,
    @JsonProperty("substantiation") val apiSubstantiation: ApiField<Substantiation?> = ApiField.EMPTY,
    @JsonProperty("rejection_substantiation") val apiRejectionSubstantiation: ApiField<Substantiation?> = ApiField.EMPTY,
    @JsonProperty("substantiation_message") val apiSubstantiationMessage: ApiField<String?> = ApiField.EMPTY,
    @JsonProperty("rejection_substantiation_message") val apiRejectionSubstantiationMessage: ApiField<String?> = ApiField.EMPTY
) : Serializable {
  // Each delegated property reads through its wrapper's getValue operator, so what a read does for
  // a field that was never sent is decided by ApiField, not here.
  val id by apiId
  val meetingDate by apiMeetingDate
  val isExternal by apiIsExternal
  val user by apiUser
  val externalFirstName by apiExternalFirstName
  val externalLastName by apiExternalLastName
  val externalEmail by apiExternalEmail
  val externalContact by apiExternalContact
  val status by apiStatus
  val isReserve by apiIsReserve
  val lecturerActions by apiLecturerActions
  val userActions by apiUserActions
  val numberInQueue by apiNumberInQueue
  val publicNotes by apiPublicNotes
  val privateNotes by apiPrivateNotes
  val substantiation by apiSubstantiation
  val rejectionSubstantiation by apiRejectionSubstantiation
  val substantiationMessage by apiSubstantiationMessage
  val rejectionSubstantiationMessage by apiRejectionSubstantiationMessage

  // For an external participant this returns the typed-in externalEmail, even when a user is also
  // present; otherwise it returns the linked user's email, or null when user is null.
  val email: String?
    get() = if (isExternal) externalEmail else user?.email

  // Only status is checked here, not isReserve: WAITING maps to RESERVE and REJECTED to REJECTED,
  // while every other value, including a null status, maps to MAIN.
  val listType: ListType
    get() = when (status) {
      Status.WAITING -> ListType.RESERVE
      Status.REJECTED -> ListType.REJECTED
      else -> ListType.MAIN
    }

  companion object : Selectable<MeetingParticipant> {
    val id = simpleSelector(MeetingParticipant::apiId)
    /**
     * MeetingDate.Companion is passed so that selections can reach into the nested meeting date's
     * own fields.
     */
    val meetingDate = complexSelector(MeetingParticipant::apiMeetingDate, MeetingDate.Companion)
    val isExternal = simpleSelector(MeetingParticipant::apiIsExternal)
    /**
     * Unlike the other nested values, user goes through legacySelector, and no companion is passed
     * for it.
     */
    val user = legacySelector(MeetingParticipant::apiUser)
    val externalFirstName = simpleSelector(MeetingParticipant::apiExternalFirstName)
    val externalLastName = simpleSelector(MeetingParticipant::apiExternalLastName)
    val externalEmail = simpleSelector(MeetingParticipant::apiExternalEmail)
    val externalContact = simpleSelector(MeetingParticipant::apiExternalContact)
    val status = simpleSelector(MeetingParticipant::apiStatus)
    val isReserve = simpleSelector(MeetingParticipant::apiIsReserve)
    val lecturerActions = simpleSelector(MeetingParticipant::apiLecturerActions)
    val userActions = simpleSelector(MeetingParticipant::apiUserActions)
    val numberInQueue = simpleSelector(MeetingParticipant::apiNumberInQueue)

    /**
     * Notes are lists of nested MeetingNote objects, so list selectors get MeetingNote's
     * companion; for privateNotes the list itself may also be null.
     */
    val publicNotes = complexSelectorList(MeetingParticipant::apiPublicNotes, MeetingNote.Companion)
    val privateNotes = complexSelectorList(MeetingParticipant::apiPrivateNotes, MeetingNote.Companion)
    /**
     * Substantiations are single nested objects that may be null, which is why the nullable
     * complex variant is used with Substantiation's companion.
     */
    val substantiation = complexSelectorNullable(MeetingParticipant::apiSubstantiation, Substantiation.Companion)
    val rejectionSubstantiation = complexSelectorNullable(
        MeetingParticipant::apiRejectionSubstantiation,
        Substantiation.Companion
    )

    /**
     * The substantiation messages are plain nullable strings, so simple selectors are enough for
     * them.
     */
    val substantiationMessage = simpleSelector(MeetingParticipant::apiSubstantiationMessage)
    val rejectionSubstantiationMessage = simpleSelector(MeetingParticipant::apiRejectionSubstantiationMessage)
  }
}

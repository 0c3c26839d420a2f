/*
 * Describes a note on a meeting as received from the API, with every JSON key held in an ApiField
 * that defaults to ApiField.EMPTY. Plain properties read their values by delegating to those
 * fields, so callers use note.id rather than note.apiId. The companion object, as a Selectable,
 * builds one selector per field from a reference to the matching ApiField property.
 */
package pl.edu.velvaro.mobilny.entities.meetings

import java.io.Serializable

import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.legacySelector
import pl.edu.velvaro.mobilny.entities.simpleSelector
import pl.edu.velvaro.mobilny.entities.fac.Unit
import pl.edu.velvaro.mobilny.entities.users.User

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Note added by user to meeting
 */
data class MeetingNote(
    @JsonProperty("id") val apiId: ApiField<String> = ApiField.EMPTY,

    @JsonProperty("faculty") val apiFaculty: ApiField<Unit> = ApiField.EMPTY,
    @JsonProperty("term") val apiTerm: ApiField<Term> = ApiField.EMPTY,
    @JsonProperty("user") val apiUser: ApiField<User> = ApiField.EMPTY,
    @JsonProperty("creation_date") val apiCreationDate: ApiField<String> = ApiField.EMPTY,
    @JsonProperty("private_note") val apiPrivateNote: ApiField<String> = ApiField.EMPTY,
    @JsonProperty("public_note") val apiPublicNote: ApiField<String> = ApiField.EMPTY,
) : Serializable {
    // Unique identifier of note.
    val id by apiId

    val faculty by apiFaculty

    val term by apiTerm

    val user by apiUser

    val creationDate by apiCreationDate

    val privateNote by apiPrivateNote

    val publicNote by apiPublicNote

    /**
     * Selector names repeat the property names, so MeetingNote.id is the selector while an
     * instance's id is the delegated value.
     */
    companion object : Selectable<MeetingNote> {
        val id = simpleSelector(MeetingNote::apiId)
        /**
         * The three fields holding nested entities (Unit, Term, User) use legacySelector, while
         * the string fields use simpleSelector.
         */
        val faculty = legacySelector(MeetingNote::apiFaculty)
        val term = legacySelector(MeetingNote::apiTerm)
        val user = legacySelector(MeetingNote::apiUser)
        val creationDate = simpleSelector(MeetingNote::apiCreationDate)
        val privateNote = simpleSelector(MeetingNote::apiPrivateNote)
        val publicNote = simpleSelector(MeetingNote::apiPublicNote)
    }
}

/*
 * Models a meeting as the API returns it. Jackson fills each constructor parameter from its JSON
 * key, wrapped in an ApiField, and the plain properties in the body read through those wrappers by
 * delegation. The companion object is the Selectable for Meeting and offers one selector per
 * field, each built from the matching reference object, so callers can name the fields they want.
 * Instance properties and companion selectors share names, so meeting.id is a value while
 * Meeting.id is a selector.
 */
package pl.edu.velvaro.mobilny.entities.meetings

import app.meeting.props.MeetingAutoAcceptRef
import app.meeting.props.MeetingCanIAttendRef
import app.meeting.props.MeetingCommentRef
import app.meeting.props.MeetingFacultyRef
import app.meeting.props.MeetingGroupsRef
import app.meeting.props.MeetingIdRef
import app.meeting.props.MeetingLecturerRef
import app.meeting.props.MeetingNameRef
import app.meeting.props.MeetingOpenRef
import app.meeting.props.MeetingSoonestDatetimeRef
import app.meeting.props.MeetingStateRef
import app.meeting.props.MeetingSubstantiationChoiceModeRef
import app.meeting.props.MeetingTermRef

import java.io.Serializable

import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.fac.Unit
import pl.edu.velvaro.mobilny.entities.groups.Group
import pl.edu.velvaro.mobilny.entities.legacySelector
import pl.edu.velvaro.mobilny.entities.simpleSelector
import pl.edu.velvaro.mobilny.entities.users.User

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to ApiField.EMPTY, so an instance can be built with only some fields set.
 * Each JsonProperty must match the API key, for example "substantiation_mode", even where the property
 * name differs. Java serialization of an instance also needs every value held in these fields to
 * be serializable.
 */
data class Meeting(
    @JsonProperty("id")
    val apiId: ApiField<String> = ApiField.EMPTY,
    @JsonProperty("open")
    val apiOpen: ApiField<Boolean> = ApiField.EMPTY,
    @JsonProperty("faculty")
    val apiFaculty: ApiField<Unit> = ApiField.EMPTY,
    @JsonProperty("can_i_attend")
    val apiCanIAttend: ApiField<Boolean> = ApiField.EMPTY,
    @JsonProperty("state")
    val apiState: ApiField<MeetingState> = ApiField.EMPTY,
    @JsonProperty("name")
    val apiName: ApiField<LangDict> = ApiField.EMPTY,
    @JsonProperty("substantiation_mode")
    val apiSubstantiationChoiceMode: ApiField<SubstantiationChoiceMode> = ApiField.EMPTY,
    @JsonProperty("comment")
    val apiComment: ApiField<LangDict> = ApiField.EMPTY,
    @JsonProperty("lecturer")
    val apiLecturer: ApiField<User> = ApiField.EMPTY,
    @JsonProperty("soonest_datetime")
    val apiSoonestDatetime: ApiField<String> = ApiField.EMPTY,
    @JsonProperty("term")
    val apiTerm: ApiField<Term?> = ApiField.EMPTY,
    @JsonProperty("auto_accept")
    val apiAutoAccept: ApiField<Boolean> = ApiField.EMPTY,
    @JsonProperty("groups")
    val apiGroups: ApiField<List<Group>> = ApiField.EMPTY
) : Serializable {
    /**
     * Each property delegates to the api-prefixed ApiField of the same name through its getValue
     * operator. These are declared in the body, not the constructor, so the generated equals,
     * hashCode, toString and copy ignore them and use only the ApiField parameters.
     */
    val id by apiId
    val open by apiOpen
    val faculty by apiFaculty
    val canIAttend by apiCanIAttend
    val state by apiState
    val name by apiName
    val substantiationChoiceMode by apiSubstantiationChoiceMode
    val comment by apiComment
    val lecturer by apiLecturer
    /**
     * Kept as the raw String from the API, with no date parsing here.
     */
    val soonestDatetime by apiSoonestDatetime
    /**
     * The field is typed ApiField<Term?>, so this value is nullable even when the field was sent.
     */
    val term by apiTerm
    val autoAccept by apiAutoAccept
    val groups by apiGroups

    /**
     * There are thirteen selectors, and each has the same name as one of the thirteen constructor
     * fields.
     */
    companion object : Selectable<Meeting> {
        val id = simpleSelector(MeetingIdRef.reference)
        val open = simpleSelector(MeetingOpenRef.reference)
        /**
         * legacySelector is used for exactly the four fields whose values are other entity
         * classes: Unit, User, Term and a List of Group. All other fields use simpleSelector.
         */
        val faculty = legacySelector(MeetingFacultyRef.reference)
        val canIAttend = simpleSelector(MeetingCanIAttendRef.reference)
        val state = simpleSelector(MeetingStateRef.reference)
        val name = simpleSelector(MeetingNameRef.reference)
        val substantiationChoiceMode = simpleSelector(MeetingSubstantiationChoiceModeRef.reference)
        val comment = simpleSelector(MeetingCommentRef.reference)
        val lecturer = legacySelector(MeetingLecturerRef.reference)
        val soonestDatetime = simpleSelector(MeetingSoonestDatetimeRef.reference)
        val term = legacySelector(MeetingTermRef.reference)
        val autoAccept = simpleSelector(MeetingAutoAcceptRef.reference)
        val groups = legacySelector(MeetingGroupsRef.reference)
    }
}

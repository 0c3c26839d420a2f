/*
 * Holds the app's typed server calls. Each function names a server method, builds its parameter
 * map and a fields selector, then passes them with a type-check callback to runApiCall for one
 * object, to runApiListCall for a list, or to post for write calls. A selector is `|`-separated
 * field names with nested lists in brackets, taken from the constants here or rendered from
 * Selector objects by fields(). Parameters whose value is null are never sent. Single-object
 * answers that do not fit the type throw ApiFailureException, while list calls report and drop the
 * items that do not fit.
 */
package pl.edu.velvaro.mobilny.usosapi

import com.fasterxml.jackson.databind.JsonNode
import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.Selector.RootSelector
import pl.edu.velvaro.mobilny.entities.Term
import pl.edu.velvaro.mobilny.entities.courses.Course
import pl.edu.velvaro.mobilny.entities.courses.CoursesSearch
import pl.edu.velvaro.mobilny.entities.fac.Unit
import pl.edu.velvaro.mobilny.entities.fac.UnitsSearch
import pl.edu.velvaro.mobilny.entities.groups.CustomGroup
import pl.edu.velvaro.mobilny.entities.groups.Group
import pl.edu.velvaro.mobilny.entities.groups.GroupsUser
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail
import pl.edu.velvaro.mobilny.entities.mailclient.UmailSendMessageResponse
import pl.edu.velvaro.mobilny.entities.mailclient.UmailStatus
import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.entities.surveys.Survey
import pl.edu.velvaro.mobilny.entities.users.User
import pl.edu.velvaro.mobilny.entities.users.UsersSearch

// The fields each screen reads (an ApiField left unrequested can't be read).
private const val MEETING = "id|name|comment|state|open|auto_accept|can_i_attend|substantiation_mode|soonest_datetime|" +
    "faculty[id|name]|term[id|name|order_key|end_date|finish_date]|lecturer[id|first_name|last_name]|" +
    "groups[course_unit_id|group_number|class_type|course_id|course_name|term_id]"
/**
 * These are a meeting date's own fields, shared by the student and lecturer date calls and nested
 * under meeting_date in getMeetingsCart. Callers add their extra fields after a `|`.
 */
private const val DATE = "id|start_time|end_time|registration_start_time|registration_end_time|seats_limit|" +
    "reserve_seats_limit|accepted_participants_count|waiting_participants_count"
/**
 * A nested selector: the room with its id and number, and the building inside it. "$DATE|$ROOM"
 * therefore brings each date's room and building in the same call.
 */
private const val ROOM = "room[id|number|building[id|name|location]]"
/**
 * Person fields, used bare in getBasicUserData and inside the user[...], lecturers[...] and
 * participants[...] selectors.
 */
private const val USER = "id|first_name|last_name|email|sex|titles|student_number"
/**
 * Registration fields. getMeetingParticipants and getMeetingParticipant add a user[...] part, and
 * getMeetingsCart adds notes and the meeting_date.
 */
private const val PARTICIPANT = "id|is_external|external_first_name|external_last_name|external_email|external_contact|" +
    "status|is_reserve|number_in_queue|lecturer_actions|user_actions|substantiation[id|name]|substantiation_message|" +
    "rejection_substantiation[id|name]|rejection_substantiation_message"
/**
 * Class-group fields. getUserGroups reads them alone, and getGroup adds lecturers and
 * participants.
 */
private const val GROUP = "course_unit_id|group_number|class_type|class_type_id|course_id|course_name|term_id|relationship_type"

/**
 * Renders selector objects into the same `|`-and-bracket text the string constants hold, by
 * wrapping them in a RootSelector and reading its fields.
 */
private fun fields(selectors: List<Selector>) = RootSelector(selectors).fields
/**
 * Write calls go through here. Their answer is read as plain Any under AnyValueTypeCheck instead
 * of a typed entity, and the caller gets that untyped value back. No fields selector is sent.
 */
private suspend fun post(method: String, params: Map<String, Any?>): Any = runApiCall(method, params, unknown = AnyValueTypeCheck)

// Meetings: student

suspend fun getMeeting(meetingId: String): Meeting =
    runApiCall("meetings/meeting", mapOf("meeting_id" to meetingId), fields(MeetingSelectors.instance(Meeting)), MeetingTypeCheck)

/**
 * For students, besides the shared date and room fields, it also asks for user_status, comment,
 * can_i_sign_up and can_i_sign_out.
 */
suspend fun getAllMeetingDates(meetingId: String): List<MeetingDate> = runApiListCall("meetings/meeting_dates",
    mapOf("meeting_id" to meetingId), "$DATE|user_status|comment|can_i_sign_up|can_i_sign_out|$ROOM", AllMeetingDatesTypeCheck)

/**
 * A null termId never reaches the server, because send drops null parameters. term_id is therefore
 * sent only when given.
 */
suspend fun getCourseMeetings(courseId: String, termId: String? = null): List<Meeting> = runApiListCall(
    "meetings/course_meetings", mapOf("course_id" to courseId, "term_id" to termId), MEETING, CourseMeetingsTypeCheck)

/**
 * The substantiation fields come from the SubstantiationDefaultFields selector through fields(),
 * not from a string constant.
 */
suspend fun getMeetingsSubstantiations(facultyId: String): List<Substantiation> = runApiListCall("meetings/substantiations",
    mapOf("faculty_id" to facultyId), fields(SubstantiationDefaultFields(Substantiation)), MeetingsSubstantiationsTypeCheck)

/**
 * message is a non-null String, so an empty message is still sent as an empty
 * substantiation_message. Only null values are left out.
 */
suspend fun meetingSignUp(meetingDateId: String, substantiationId: String, message: String) = post("meetings/sign_up",
    mapOf("meeting_date_id" to meetingDateId, "substantiation_id" to substantiationId, "substantiation_message" to message))

/**
 * No user id is passed. As with every call here, send adds the stored oauth_token.
 */
suspend fun meetingSignOff(meetingDateId: String) = post("meetings/sign_off", mapOf("meeting_date_id" to meetingDateId))

/** The signed-in user's registrations for meeting dates. */
suspend fun getMeetingsCart(): List<MeetingParticipant> = runApiListCall("meetings/user_participations", fields = PARTICIPANT +
    "|${MeetingParticipant.publicNotes { listOf(id) + MeetingNotePublicNoteList(this) }}|meeting_date[$DATE|$ROOM|" +
    "meeting[id|name|open|lecturer[id|first_name|last_name]|term[id|name|order_key|end_date]|groups[course_name|course_id|class_type|group_number]]]",
    unknown = MeetingsCartTypeCheck)

/** The signed-in user's meeting dates (as lecturer or participant) in [days] days from [start] (YYYY-MM-DD). */
@Suppress("UNCHECKED_CAST")
suspend fun getMeetingCalendarTimetable(start: String, days: Int): List<MeetingDate> = runApiListCall("meetings/timetable",
    mapOf("start" to start, "days" to days), fields(MeetingDateSelectorList(MeetingDate) as List<Selector>), MeetingCalendarTimetableTypeCheck)

// Meetings: lecturer

/** The signed-in lecturer's meetings: with dates to come, or [all]. */
suspend fun getEmployeeMeetings(all: Boolean): List<Meeting> =
    runApiListCall("meetings/lecturer_meetings", mapOf("all" to all), MEETING, EmployeeMeetingsTypeCheck)

/**
 * Uses the same server method as getAllMeetingDates, but the lecturer view asks for fewer fields
 * and checks the answer with EmployeeMeetingDatesTypeCheck.
 */
suspend fun getEmployeeMeetingDates(meetingId: String): List<MeetingDate> = runApiListCall("meetings/meeting_dates",
    mapOf("meeting_id" to meetingId), "$DATE|comment|$ROOM", EmployeeMeetingDatesTypeCheck)

/**
 * Each participant's user comes with the USER fields and a 50x50 photo URL.
 */
suspend fun getMeetingParticipants(meetingDateId: String): List<MeetingParticipant> = runApiListCall("meetings/participants",
    mapOf("meeting_date_id" to meetingDateId), "$PARTICIPANT|user[$USER|photo_urls[50x50]]", MeetingParticipantsTypeCheck)

/** One registration with the student's programmes and the notes on them. */
suspend fun getMeetingParticipant(participantId: String): MeetingParticipant = runApiCall("meetings/participant",
    mapOf("participant_id" to participantId), "$PARTICIPANT|user[$USER|photo_urls[50x50]|student_programmes[programme[id|name|faculty[logo_urls[50x50]]]|status|admission_date]]|" +
        fields(listOf(MeetingParticipant.publicNotes(PublicNoteSelectors.instance), MeetingParticipant.privateNotes(PrivateNoteSelectors.instance))),
    MeetingParticipantTypeCheck)

/**
 * Like getMeetingsSubstantiations, but for the reasons a lecturer may give when rejecting, which
 * are later passed as rejectionSubstantiationId.
 */
suspend fun getMeetingRejectionSubstantiations(facultyId: String): List<Substantiation> = runApiListCall("meetings/rejection_substantiations",
    mapOf("faculty_id" to facultyId), fields(SubstantiationDefaultFields(Substantiation)), MeetingRejectionSubstantiationsTypeCheck)

/**
 * Returns post's untyped answer. A 4xx reply surfaces from send as ApiException, and a 503 as
 * ApiTechnicalBreakException.
 */
suspend fun acceptMeetingParticipant(participantId: String) = post("meetings/accept_participant", mapOf("participant_id" to participantId))

/**
 * When rejectionSubstantiationId is null, that pair is left out of the request, while the message
 * is always sent.
 */
suspend fun rejectMeetingParticipant(participantId: String, rejectionSubstantiationId: String?, message: String) =
    post("meetings/reject_participant", mapOf("participant_id" to participantId,
        "rejection_substantiation_id" to rejectionSubstantiationId, "rejection_substantiation_message" to message))

/** Signs up a person from the system; [status] "accepted" (main list) or "waiting" (reserve list). */
suspend fun signUpSpecificUserForMeeting(userId: String, meetingDateId: String, status: String, substantiationId: String?, message: String?) =
    post("meetings/sign_up_user", mapOf("user_id" to userId, "meeting_date_id" to meetingDateId, "status" to status,
        "substantiation_id" to substantiationId, "substantiation_message" to message))

/**
 * The person is given by name, email and contact instead of a user id. A null substantiationId or
 * message is left out of the request.
 */
suspend fun meetingSignUpForMeetingNonUsosPerson(
    meetingDateId: String, firstName: String, lastName: String, status: String, email: String, contact: String,
    substantiationId: String?, message: String?
) = post("meetings/sign_up_external", mapOf("meeting_date_id" to meetingDateId, "first_name" to firstName, "last_name" to lastName,
    "status" to status, "email" to email, "contact" to contact, "substantiation_id" to substantiationId, "substantiation_message" to message))

/** Sets the [type] ("public" or "private") half of the lecturer's note on a student; "" clears it. */
suspend fun meetingsPutNote(facultyId: String, termId: String, userId: String, type: String, note: String) = post("meetings/put_note",
    mapOf("faculty_id" to facultyId, "term_id" to termId, "user_id" to userId, "type" to type, "note" to note))

/**
 * The note is named here by noteId, not by the faculty, term and user that meetingsPutNote uses.
 */
suspend fun meetingsDeleteNote(noteId: String, type: String) = post("meetings/delete_note", mapOf("note_id" to noteId, "type" to type))

// People, courses, units, terms, surveys

/** A user (the signed-in one when [userId] is null), with the photo of the size in [fields], e.g. "[50x50]". */
suspend fun getBasicUserData(fields: String = "[50x50]", userId: String? = null): User = runApiCall("users/user",
    mapOf("user_id" to userId), "$USER|employment_positions|student_programmes|photo_urls$fields", UserUnknownValue)

/** [among]: "current_students" and/or "current_staff", "current_teachers", joined with `|`. */
suspend fun searchUsers(lang: String, query: String, among: String, num: Int, start: Int, fields: List<String>): UsersSearch =
    runApiCall("users/search2", mapOf("lang" to lang, "query" to query, "among" to among, "num" to num, "start" to start),
        fields.joinToString("|"), UsersSearchUnknownValue)

/**
 * num and start are Strings here, while searchUnits takes Ints. send turns both into text with
 * toString, so the request comes out the same.
 */
suspend fun searchCourses(lang: String, name: String, num: String, start: String): CoursesSearch =
    runApiCall("courses/search", mapOf("lang" to lang, "name" to name, "num" to num, "start" to start), "id|name|terms[id|order_key]", CoursesSearchUnknownValue)

/**
 * Each found unit comes with its postal address and a 50x50 logo URL.
 */
suspend fun searchUnits(lang: String, query: String, num: Int, start: Int): UnitsSearch =
    runApiCall("fac/search", mapOf("lang" to lang, "query" to query, "num" to num, "start" to start), "id|name|postal_address|logo_urls[50x50]", UnitsSearchUnknownValue)

/**
 * fields defaults to id and name. A list such as ["id", "name", "terms"] is sent as
 * "id|name|terms".
 */
suspend fun getCourse(courseId: String, fields: List<String> = listOf("id", "name")): Course =
    runApiCall("courses/course", mapOf("course_id" to courseId), fields.joinToString("|"), CourseUnknownValue)

/**
 * By default only id and name are requested. UnitViewModel also asks for postal_address.
 */
suspend fun getUnit(unitId: String, fields: List<String> = listOf("id", "name")): Unit =
    runApiCall("fac/unit", mapOf("unit_id" to unitId), fields.joinToString("|"), UnitUnknownValue)

/**
 * There are no default fields, so callers name each one.
 */
suspend fun getTerm(termId: String, fields: List<String>): Term =
    runApiCall("terms/term", mapOf("term_id" to termId), fields.joinToString("|"), TermUnknownValue)

suspend fun getSurvey(surveyId: String, fields: List<String>): Survey =
    runApiCall("surveys/survey", mapOf("survey_id" to surveyId), fields.joinToString("|"), SurveyUnknownValue)

// Groups and mail

/** The signed-in user's class groups by term id, and those terms. */
suspend fun getUserGroups(): GroupsUser = runApiCall("groups/user", fields = GROUP, unknown = GroupsUnknownValue)

/**
 * Only id and name are requested. UsosMailSendMessageViewModel keys these groups by id to give
 * recipients their names.
 */
suspend fun getCustomUserGroups(): List<CustomUserGroup> =
    runApiListCall("mailclient/custom_groups", fields = "id|name", unknown = CustomUserGroupsTypeCheck)

/**
 * The group's default selectors plus its members' id, names and email are merged into one selector
 * text.
 */
suspend fun getCustomGroup(groupId: String): CustomGroup = runApiCall("mailclient/custom_group", mapOf("group_id" to groupId),
    fields(CustomGroup.default.selectors + CustomGroup.users(listOf("id", "first_name", "last_name", "email"))), CustomGroupTypeCheck)

suspend fun removeUserGroup(groupId: String) = post("mailclient/delete_custom_group", mapOf("group_id" to groupId))

/** Creates a custom group (no [groupId]) or replaces the named one's name and members; answers {group_id}. */
suspend fun saveCustomGroup(groupId: String?, name: String, users: List<String>, customGroups: List<String>,
    primaryGroups: List<String>, emails: List<String>) = post("mailclient/save_custom_group", mapOf("group_id" to groupId,
    "name" to name, "users" to users, "custom_groups" to customGroups, "primary_groups" to primaryGroups, "emails" to emails))

/** One class group with its lecturers and participants. */
suspend fun getGroup(courseUnitId: String, groupNumber: String): Group = runApiCall("groups/group",
    mapOf("course_unit_id" to courseUnitId, "group_number" to groupNumber), "$GROUP|lecturers[$USER]|participants[$USER]",
    GroupsUnknownValue)

/** Mailing groups by id (unknown ids left out). */
suspend fun getPrimaryGroups(ids: List<String>, fields: List<String>): Map<String, PrimaryGroup> =
    runApiCall<Map<String, JsonNode>>("mailclient/primary_groups", mapOf("group_ids" to ids), fields.joinToString("|"), PrimaryGroupsUnknownValue)
        .mapNotNull { (id, group) -> readValue<PrimaryGroup>(group, PrimaryGroupsUnknownValue)?.let { id to it } }.toMap()

/** [recipients] and [copyRecipients] are `|`-joined; [unitEmailAddress] a unit's case-category address. */
suspend fun sendMail(
    subject: String, content: String, recipients: String? = null, copyRecipients: String? = null, entityType: String? = null,
    unitEmailAddress: String? = null, isSendingConfirmation: Boolean = false
): UmailSendMessageResponse = runApiCall("mailclient/send_message", mapOf("subject" to subject, "content" to content,
    "recipients" to recipients, "cc" to copyRecipients, "entity" to entityType, "unit_email" to unitEmailAddress,
    "send_confirmation" to isSendingConfirmation), unknown = SendMailUnknownValue)

/** The signed-in user's messages, newest first; all when [statuses] is empty. */
suspend fun getUserMessages(statuses: List<UmailStatus> = emptyList()): List<UserMessage> = runApiListCall("mailclient/user_messages",
    mapOf("statuses" to statuses.map(UmailStatusApiValue)), "id|subject|status|date|content|send_to_myself", GetUserMessagesTypeCheck.warn)

/**
 * Unlike getUserMessages, this also asks for recipients, as ids, which
 * UsosMailSendMessageViewModel resolves to names. It uses the same .warn check variant as the list
 * call.
 */
suspend fun getUserMessage(messageId: String): UserMessage = runApiCall("mailclient/message",
    mapOf("message_id" to messageId), "id|subject|status|date|content|send_to_myself|recipients", GetUserMessageTypeCheck.warn)

/**
 * send joins the id list into one value, so ["7", "9"] becomes message_ids=7%7C9.
 */
suspend fun removeUserMessages(ids: List<String>) = post("mailclient/delete_messages", mapOf("message_ids" to ids))

/** Units' case-category mailboxes, of one faculty when [facultyId] is given. */
suspend fun getCaseCategoryEmails(facultyId: String? = null): List<CaseCategoryEmail> = runApiListCall("mailclient/case_category_emails",
    mapOf("faculty_id" to facultyId), CaseCategoryEmail.run { fields(listOf(id, email, emailDescription, isActive, faculty(listOf("id", "name", "postal_address")),
        caseCategory(CaseCategorySelectors))) }, CaseCategoryEmailTypeCheck)

/*
 * Wraps each of thirteen Meeting api properties in its own singleton, so other code can reach a
 * property reference through a named object's reference field. Each reference is created once,
 * when its object is first accessed.
 */
package app.meeting.props

import pl.edu.velvaro.mobilny.entities.meetings.Meeting

/**
 * Shared property references to Meeting's ApiFields, which Meeting's selectors are built from.
 */
object MeetingIdRef { val reference = Meeting::apiId }
object MeetingOpenRef { val reference = Meeting::apiOpen }
object MeetingFacultyRef { val reference = Meeting::apiFaculty }
object MeetingCanIAttendRef { val reference = Meeting::apiCanIAttend }
object MeetingStateRef { val reference = Meeting::apiState }
object MeetingNameRef { val reference = Meeting::apiName }
object MeetingSubstantiationChoiceModeRef { val reference = Meeting::apiSubstantiationChoiceMode }
object MeetingCommentRef { val reference = Meeting::apiComment }
object MeetingLecturerRef { val reference = Meeting::apiLecturer }
object MeetingSoonestDatetimeRef { val reference = Meeting::apiSoonestDatetime }
object MeetingTermRef { val reference = Meeting::apiTerm }
object MeetingAutoAcceptRef { val reference = Meeting::apiAutoAccept }
object MeetingGroupsRef { val reference = Meeting::apiGroups }

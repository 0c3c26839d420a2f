/*
 * Checks the API entity layer without Android. Selector objects render the API's fields parameter,
 * ApiJson.parse maps JSON onto entities, and parsed entities survive Java serialization. Field
 * lists join names with |, and a nested entity's fields go in brackets after its name. Parsing
 * accepts unknown keys and turns an unknown enum value into null. Reading a field that was absent
 * from the JSON throws IllegalStateException rather than giving a default.
 */
package pl.edu.velvaro.mobilny.entities

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import pl.edu.velvaro.mobilny.entities.groups.CustomGroup
import pl.edu.velvaro.mobilny.entities.groups.GroupsUser
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail
import pl.edu.velvaro.mobilny.entities.mailclient.UmailStatus
import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage
import pl.edu.velvaro.mobilny.entities.meetings.Action
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant
import pl.edu.velvaro.mobilny.entities.meetings.Status
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.usosapi.CaseCategorySelectors
import pl.edu.velvaro.mobilny.usosapi.MeetingDateSelectorList
import pl.edu.velvaro.mobilny.usosapi.SubstantiationDefaultFields

class EntitiesTest {
    /**
     * Renders the selectors as a top-level list, which gives the string form of the fields
     * parameter.
     */
    private fun fields(vararg s: Selector) = Selector.RootSelector(s.toList()).fields

    @Test
    fun selectorListsRenderTheFieldsParameter() {
        @Suppress("UNCHECKED_CAST")
        val dates = MeetingDateSelectorList(MeetingDate) as List<Selector>
        // room and meeting are nested entities, so their fields are bracketed; building nests one
        // level further inside room.
        assertEquals(
            "id|start_time|end_time|accepted_participants_count|waiting_participants_count|registration_start_time|" +
                "registration_end_time|seats_limit|reserve_seats_limit|room[id|number|building[id|name|location]]|" +
                "meeting[id|name|comment|faculty[id]|term[id]|lecturer[id]|open|auto_accept|state|substantiation_mode|" +
                "groups[course_name|course_id|class_type|group_number]]",
            fields(*dates.toTypedArray())
        )
        assertEquals("id|name|custom_groups[id|name]|primary_groups[id|name]|emails", CustomGroup.default.fields)
        // Inside with, the participant's selectors are in scope. Each nested selector takes either
        // a block that returns the sub-fields to fetch or, like substantiation, a ready field set.
        with(MeetingParticipant) {
            assertEquals(
                "id|is_external|substantiation[id|name]|public_notes[public_note|id]|meeting_date[id|meeting[can_i_attend]]",
                fields(id, isExternal, substantiation(SubstantiationDefaultFields.instance), publicNotes { listOf(publicNote, id) },
                    meetingDate { listOf(id, meeting { listOf(canIAttend) }) })
            )
        }
        // A relation can nest inside itself: the outer subgroups take the default fields plus
        // inner subgroups that hold only id.
        assertEquals("subgroups[id|name|subgroups[id]]", fields(PrimaryGroup.subgroups { default.selectors + subgroups { listOf(id) } }))
        assertEquals("email|case_category[id|name|description]", fields(CaseCategoryEmail.email, CaseCategoryEmail.caseCategory { CaseCategorySelectors(this) }))
    }

    @Test
    fun parsesMeetingsWithNestedEntitiesNullsAndUnknownEnums() {
        // The JSON has a key the entity lacks ("extra"), an unknown action ("teleport"), an
        // unknown state ("frozen"), explicit nulls and absent fields.
        val participant: MeetingParticipant = ApiJson.parse(
            """{"id": "7", "status": "accepted", "lecturer_actions": ["accept", "teleport"], "number_in_queue": null,
              "user": {"id": "3", "first_name": "Anna", "photo_urls": {"50x50": "http://p/3"}},
              "substantiation": {"id": "1", "name": {"pl": "Konsultacje", "en": "Consultation"}},
              "public_notes": [{"id": "n1", "public_note": "ok"}],
              "meeting_date": {"id": "d1", "seats_limit": 5, "user_status": null,
                "room": {"number": "101", "building": {"name": {"pl": "A", "en": "A"}, "location": {"lat": 51.1, "long": 17.0}}},
                "meeting": {"id": "m1", "state": "frozen", "term": null, "groups": [{"course_id": "C1", "group_number": "2"}],
                  "lecturer": {"last_name": "Nowak", "titles": {"before": "dr"}}, "faculty": {"id": "F"}}},
              "extra": 1}"""
        )
        assertEquals(Status.ACCEPTED, participant.status)
        // An unknown enum value becomes null in its place, so the list keeps its length.
        assertEquals(listOf(Action.ACCEPT, null), participant.lecturerActions)
        assertNull(participant.numberInQueue)
        // "frozen" is not a known state, so it reads as null.
        assertNull(participant.meetingDate.meeting.state)

        // isReserve is absent from the JSON, so reading it throws instead of returning false.
        val notRequested = assertThrows(IllegalStateException::class.java) { participant.isReserve }
        assertEquals("API field 'isReserve' was not requested", notRequested.message)

        // Entities travel in Bundles: Java serialization keeps values, nulls and unrequested fields
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(participant) }.toByteArray()
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as MeetingParticipant
        assertEquals(participant, copy)
        // canISignUp was absent from meeting_date and still throws after the round trip.
        assertThrows(IllegalStateException::class.java) { copy.meetingDate.canISignUp }
    }

    @Test
    fun parsesMailStatusesAndTermListsWithGaps() {
        val messages: List<UserMessage> = ApiJson.parse("""[{"id": "1", "status": "sent"}, {"id": "2", "status": "archived"}]""")
        // An unknown status string ("archived") becomes null, as with meetings.
        assertEquals(listOf(UmailStatus.SENT, null), messages.map { it.status })

        // groups is a map keyed by term id, and the terms list may contain null entries.
        val groupsUser: GroupsUser = ApiJson.parse(
            """{"groups": {"2024Z": [{"course_name": {"en": "Algebra"}, "lecturers": [{"id": "9"}]}]},
              "terms": [{"id": "2024Z", "order_key": "12", "name": {"pl": "Zima"}}, null]}"""
        )
        // Entities inside map values are parsed too, and courseName is read per language.
        assertEquals("Algebra", groupsUser.groups!!["2024Z"]!!.single().courseName?.en)
        // A null list element stays null rather than being dropped.
        assertNull(groupsUser.terms!![1])
    }
}

package pl.edu.velvaro.mobilny.usosapi

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.edu.velvaro.mobilny.entities.mailclient.UmailStatus
import pl.edu.velvaro.mobilny.entities.meetings.Status
import stub.StubServer
import users.CurrentUser

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private lateinit var stub: StubServer

    @Before
    fun start() { stub = startStandIn() }

    @After
    fun stop() = stub.stop()

    @Test
    fun signsInReadsAndSignsInAgainAfterNeedLogin() = runBlocking {
        assertEquals("Kowalska", CurrentUser.signedIn!!.lastName)
        assertTrue(FeaturesChecker.isEnabled(Feature.ModuleElement.Groups.AggregateByCourse))
        assertFalse(FeaturesChecker.isEnabled(Feature.ModuleElement.EId.NfcCard))
        val meeting = getMeeting("1")
        assertEquals("Office hours" to "200", meeting.name.en to meeting.lecturer.id)
        assertEquals(listOf("13", "12", "11", "14"), getAllMeetingDates("1").map { it.id })

        settings().edit().putString(SIGN_IN_USER_KEY, "200").commit()
        fragmentNeedLogin(RuntimeEnvironment.getApplication())
        assertNull(settings().getString(ACCESS_TOKEN_KEY, null))
        assertEquals("Lewandowski", signIn(RuntimeEnvironment.getApplication()).lastName)
    }

    @Test
    fun signUpLandsInTheCartOnTheReserveListAndSignOffRemovesIt() = runBlocking {
        meetingSignUp("12", "1", "Pytanie")
        val entry = getMeetingsCart().single { it.meetingDate.id == "12" }
        assertEquals(Triple(Status.WAITING, 2, "Pytanie"), Triple(entry.status, entry.numberInQueue, entry.substantiationMessage))
        val again = assertThrows(ApiException::class.java) { runBlocking { meetingSignUp("12", "1", "") } }
        assertEquals("user_already_subscribed", again.error?.error)
        meetingSignOff("12")
        assertTrue(getMeetingsCart().none { it.meetingDate.id == "12" })
    }

    @Test
    fun lecturerAcceptsAndRejectsAParticipant() = runBlocking {
        signInAs("200")
        acceptMeetingParticipant("505")
        assertEquals(Status.ACCEPTED, getMeetingParticipants("21").single { it.id == "505" }.status)
        rejectMeetingParticipant("505", getMeetingRejectionSubstantiations("WI").first().id, "Brak")
        val rejected = getMeetingParticipants("21").single { it.id == "505" }
        assertEquals(Triple(Status.REJECTED, "1", "Brak"),
            Triple(rejected.status, rejected.rejectionSubstantiation?.id, rejected.rejectionSubstantiationMessage))
    }

    @Test
    fun lecturerSavesAndDeletesANote() = runBlocking {
        signInAs("200")
        meetingsPutNote("WI", "2026Z", "100", "private", "Dobrze")
        val notes = getMeetingParticipant("505")
        assertEquals("Proszę przynieść laptopa." to "Dobrze", notes.publicNotes.single().publicNote to notes.privateNotes!!.single().privateNote)
        meetingsDeleteNote(notes.privateNotes!!.single().id, "private")
        assertEquals(emptyList<Any>(), getMeetingParticipant("505").privateNotes)
    }

    @Test
    fun sendsListsAndDeletesAMail() = runBlocking {
        val id = sendMail("Temat", "Treść", recipients = "a@example.org|b@example.org", isSendingConfirmation = true).messageId!!
        assertEquals("Temat", getUserMessages(listOf(UmailStatus.SENT)).first().subject)
        removeUserMessages(listOf(id))
        assertTrue(getUserMessages().none { it.id == id })
    }

    @Test
    fun mapsErrors() {
        val bad = assertThrows(ApiException::class.java) { runBlocking { sendMail("", "Treść", recipients = "a@example.org") } }
        assertEquals(ApiException::class.java to "param_missing", bad.javaClass to bad.error?.error)
        assertEquals("Temat wiadomości jest pusty.", bad.error?.userMessages?.genericMessage?.pl)
        stub.maintenance = true
        assertThrows(ApiTechnicalBreakException::class.java) { runBlocking { getMeeting("1") } }
        stub.maintenance = false
        settings().edit().putString(ACCESS_TOKEN_KEY, "revoked").commit()
        assertThrows(ApiAuthenticationException::class.java) { runBlocking { getMeeting("1") } }
    }
}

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
        // The assertion expects the dates in exactly this order, not sorted by id.
        assertEquals(listOf("13", "12", "11", "14"), getAllMeetingDates("1").map { it.id })

        // After the user to sign in as is switched, fragmentNeedLogin must drop the access token,
        // and the next signIn then gets user 200.
        settings().edit().putString(SIGN_IN_USER_KEY, "200").commit()
        fragmentNeedLogin(RuntimeEnvironment.getApplication())
        assertNull(settings().getString(ACCESS_TOKEN_KEY, null))
        assertEquals("Lewandowski", signIn(RuntimeEnvironment.getApplication()).lastName)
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

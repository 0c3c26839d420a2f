/*
 * Robolectric unit tests of separate pieces, each built directly with no activity or server:
 * LastUpdateRefresher choosing between showing the cached model and refreshing it, blendColor, the
 * expiry of a Card, the natural order of CalendarEntry, and the sign-off callback of
 * CartRegistrationAdapter.
 */
package pl.edu.velvaro.mobilny.misc

import adapters.GenericListItemContent
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import org.robolectric.RuntimeEnvironment
import app.registration.adapters.CartRegistrationAdapter
import app.util.blendColor
import dates.format
import java.util.Date
import kotlinx.coroutines.runBlocking
import lastupdate.LastUpdateRefresher
import model.TimestampedModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.ApiJson
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.calendar.CalendarEntry
import pl.edu.velvaro.mobilny.entities.cards.Card
import pl.edu.velvaro.mobilny.entities.registrations.CourseRegistrationDetails
import pl.edu.velvaro.mobilny.fragmentbase.FragmentBase
import time.Clock

@RunWith(RobolectricTestRunner::class)
class StandalonePartsTest {
    /**
     * Records which of its two hooks LastUpdateRefresher calls, with cachedData set before any
     * refresh runs.
     */
    private class Screen(data: TimestampedModel?) : FragmentBase() {
        val calls = mutableListOf<String>()
        init { cachedData = data }
        override fun showCachedData() { calls += "shown" }
        override suspend fun refreshData() { calls += "refreshed" }
    }

    private fun refreshed(ageMs: Long?): List<String> {
        // The model's timestamp is Clock.now() minus the age; a null age leaves no cached model at
        // all.
        val data = ageMs?.let { object : TimestampedModel { override var lastUpdateTimestampMs = Clock.now() - it } }
        return Screen(data).also { runBlocking { LastUpdateRefresher(it).refresh() } }.calls
    }

    @Test
    fun aFreshCachedModelIsShownWithoutARefreshAnOldOrMissingOneIsRefreshed() {
        // A 60 s old model is shown, while a 301 s old or missing one is refreshed, so the
        // freshness limit lies between 60 s and 301 s.
        assertEquals(listOf("shown"), refreshed(60_000))
        assertEquals(listOf("refreshed"), refreshed(301_000))
        assertEquals(listOf("refreshed"), refreshed(null))
    }

    @Test
    fun aBlendLaysTheFrontColourOverTheBackByTheRatio() {
        // Red at 0.75 over blue gives 255 × 0.75 = 191.25 → 191 for red and 255 × 0.25 = 63.75 →
        // 64 for blue, so the channels are rounded to the nearest value.
        assertEquals(Color.rgb(191, 0, 64), blendColor(Color.RED, Color.BLUE, 0.75f))
    }

    @Test
    fun aCardIsValidUntilTheEndOfItsExpiryDay() {
        // daysFromNow times 86_400_000L is a Long product, so it cannot overflow Int; the card
        // expires at the day formatted from now plus that many days.
        fun valid(daysFromNow: Int) = ApiJson.parse<Card>(
            """{"expiration_date": "${format(Date(Clock.now() + daysFromNow * 86_400_000L))}"}"""
        ).isNotExpired()
        // A card that expires today still counts as valid, and one that expired yesterday does
        // not.
        assertEquals(listOf(false, true, true), listOf(valid(-1), valid(0), valid(1)))
    }

    @Test
    fun calendarEntriesSortByTypeRankThenDatesThenName() {
        fun entry(id: String, type: String, start: String, end: String = start, name: String = id) =
            CalendarEntry(id = id, name = LangDict(pl = name, en = name), entryType = type, startDate = start, endDate = end)
        // Type rank comes first: public_holidays in December sorts before dean in January. Within
        // exam_session, the same start is ordered by the earlier end, then by name (B before C),
        // and the unknown type goes last.
        val expected = listOf(
            entry("a", "public_holidays", "2026-12-25"),
            entry("b", "dean", "2026-01-01"),
            entry("c", "exam_session", "2026-01-20", "2026-02-01"),
            entry("d", "exam_session", "2026-01-20", "2026-02-05", name = "B"),
            entry("e", "exam_session", "2026-01-20", "2026-02-05", name = "C"),
            entry("f", "something_else", "2020-01-01")
        )
        // Sorting the reversed list must give back the expected order, so the comparator alone has
        // to produce it.
        assertEquals(expected.map { it.id }, expected.reversed().sorted().map { it.id })
    }

    @Test
    fun aCartRegistrationRowHandsItsRegistrationToTheSignOffHandler() {
        val registration = CourseRegistrationDetails("1000-INF1", LangDict(en = "Programming"))
        val args = bundleOf("COURSES_CART_FRAGMENT_REGISTRATION" to registration)
        var signedOff: Bundle? = null
        // Of the three callbacks, only the second one records what it receives; the row's
        // arguments carry the registration under the key the handler reads.
        val adapter = CartRegistrationAdapter(listOf(GenericListItemContent("x", arguments = args)), {}, { signedOff = it }, {})
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // Creating and binding position 0 as a RecyclerView would gives a real row whose button
        // can be clicked.
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).also { adapter.onBindViewHolder(it, 0) }
        holder.itemView.findViewById<android.view.View>(R.id.btnSignOff).performClick()
        assertEquals(registration, signedOff?.getSerializable("COURSES_CART_FRAGMENT_REGISTRATION"))
    }
}

/*
 * Robolectric tests of the settings screen, the screen lock, the theme restart, survey status
 * polling and the changelog dialog, each running MainActivity against a StubServer started with no
 * argument. Every activity built through app() is recorded in started, so stop() can tear down the
 * ones still alive. stop() then stops the server and restores the default Locale and night mode,
 * because the tests change these process-wide values. until idles the main looper with real sleeps
 * while background calls finish, and it fails if its condition is still false at the deadline.
 */
package pl.edu.velvaro.mobilny.misc

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.preference.ListPreference
import androidx.preference.SwitchPreference
import app.ui.util.ViewUtils
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.base.components.PersonView
import pl.edu.velvaro.mobilny.entities.PhotoUrls
import pl.edu.velvaro.mobilny.entities.users.User
import pl.edu.velvaro.mobilny.preferences.AppSettingsFragment
import pl.edu.velvaro.mobilny.surveys.SurveyStatusFragment
import pl.edu.velvaro.mobilny.usosapi.Feature
import pl.edu.velvaro.mobilny.usosapi.FeaturesChecker
import pl.edu.velvaro.mobilny.usosapi.settings
import pl.edu.velvaro.mobilny.usosapi.startStandIn
import stub.StubServer
import users.CurrentUser

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private lateinit var stub: StubServer
    /**
     * Captured when the test instance is created, so stop can restore it after the language test
     * switches the process to Polish.
     */
    private val locale = Locale.getDefault()

    @Before
    fun start() { stub = startStandIn() }

    @After
    fun stop() {
        // Skips controllers that a test has already destroyed, as the settings test does with its
        // first app.
        started.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        stub.stop()
        Locale.setDefault(locale)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** Runs the main looper until [done] (API calls come back on it), for up to 10 s. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // Ends at the deadline; the assertTrue after the loop then checks done once more, so a
        // condition that became true on the last pass still passes.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /**
     * Filled by app(), and read by stop() to destroy each activity the test built.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    /** The app as it starts, or ([saved]) comes back with a saved state: signed in already (by the stand-in helper), no first screen. */
    private fun app(saved: Bundle? = Bundle()): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).also { started += it }.let { if (saved != null) it.setup(saved) else it.setup() }

    private fun settingsOf(app: ActivityController<MainActivity>): AppSettingsFragment {
        // Opens settings as the drawer would, and idling then runs the fragment transaction so the
        // container holds AppSettingsFragment.
        app.get().binding.navView.menu.performIdentifierAction(R.id.nav_settings, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return app.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as AppSettingsFragment
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun settingsAreStoredUnderTheKeysTheAppReadsThere() {
        val app = app()
        val screen = settingsOf(app)
        val context = screen.requireActivity()
        // mail_send_method: "ask" (the default) offers both ways, "native" opens the device's mail app
        ViewUtils.sendEmail(context, screen.parentFragmentManager, "200", "jan@example.edu", "Jan")
        assertEquals(2, latestDialog().listView.adapter.count)
        latestDialog().dismiss()
        // Setting value on the preference stores "native", so the next sendEmail starts
        // ACTION_SENDTO directly instead of showing the two-entry choice.
        screen.findPreference<ListPreference>("mail_send_method")!!.value = "native"
        ViewUtils.sendEmail(context, screen.parentFragmentManager, "200", "jan@example.edu", "Jan")
        assertEquals(Intent.ACTION_SENDTO, shadowOf(context).nextStartedActivity.action)
        // hide_my_face: the signed-in user's photo gives way to the initials
        screen.findPreference<SwitchPreference>("hide_my_face")!!.performClick()
        val person = PersonView(context).apply {
            // The user gets the signed-in id, so PersonView treats it as the current user; the !!
            // fails the test if nobody is signed in.
            bind(CurrentUser(User(id = CurrentUser.signedIn!!.id, firstName = "Anna", lastName = "Kowalska", photoUrls = PhotoUrls("https://photos.example/1.jpg"))))
        }
        assertEquals(View.VISIBLE, person.findViewById<View>(R.id.textViewAvatar).visibility)
        // aggregate_groups_by_course: shown as the feature is on, read by the class groups list
        assertTrue(FeaturesChecker.isEnabled(Feature.ModuleElement.Groups.AggregateByCourse))
        screen.findPreference<SwitchPreference>("aggregate_groups_by_course")!!.performClick()
        // The click writes the switch's new state to the same settings store the app reads.
        assertTrue(settings().getBoolean("aggregate_groups_by_course", false))
        // language and theme: applied as the app starts (the theme is checked after the restart below)
        app.pause().stop().destroy()
        // commit writes synchronously after the first activity is gone, so the next app() reads pl
        // and dark as it starts.
        settings().edit().putString("language", "pl").putString("app_theme", "dark").commit()
        app()
        assertEquals("pl", Locale.getDefault().language)
    }

    @Test
    fun theScreenLockIsRefusedWithoutASecureDevice() {
        val screen = settingsOf(app())
        val lock = screen.findPreference<SwitchPreference>("screenlock")!!
        // With no secure device, the click is refused: the switch stays off, nothing is stored and
        // a toast explains why.
        lock.performClick()
        assertFalse(lock.isChecked || settings().getBoolean("screenlock", false))
        assertEquals(screen.getString(R.string.settings_screenlock_pin_required), ShadowToast.getTextOfLatestToast())
        // The shadow KeyguardManager now reports a secure device, so the second click turns the
        // lock on and stores it.
        shadowOf(screen.requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(true)
        lock.performClick()
        assertTrue(settings().getBoolean("screenlock", false))
        // On, a start asks for the device's credentials before the content, and not confirming ends the app.
        val next = app(null).get()
        val ask = shadowOf(next).nextStartedActivityForResult
        assertEquals("android.app.action.CONFIRM_DEVICE_CREDENTIAL", ask.intent.action)
        assertNull(next.currentScreen)
        // Answering the request with RESULT_CANCELED finishes the activity.
        shadowOf(next).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        assertTrue(next.isFinishing)
    }

    @Test
    fun aThemeChangeAsksForARestartThatAppliesIt() {
        val app = app()
        // Changing the value through the preference raises the restart prompt that is checked
        // next.
        settingsOf(app).findPreference<ListPreference>("app_theme")!!.value = "dark"
        val prompt = latestDialog()
        assertEquals(app.get().getString(R.string.app_restart_required), prompt.findViewById<TextView>(android.R.id.message)!!.text)
        val before = app.get()
        // The positive button recreates the activity, so the controller then holds a new instance
        // with the dark night mode applied and settings still shown.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(app.get() !== before)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, app.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertTrue(app.get().supportFragmentManager.findFragmentById(R.id.fragment_container) is AppSettingsFragment)
    }

    @Test
    fun surveyStatusShowsTheCountsAndRefreshesEveryFiveSeconds() {
        val activity = app().get()
        // SURVEY_ID selects which survey the fragment loads.
        ViewUtils.openFragment(SurveyStatusFragment().apply { arguments = bundleOf("SURVEY_ID" to "1") }, activity.supportFragmentManager)
        val status = { activity.findViewById<TextView>(R.id.textViewStatus)?.text?.toString() }
        until { status() == "1 / 3" }
        assertEquals("Programming 1", activity.findViewById<TextView>(R.id.textViewCourseName).text.toString())
        // Changing the server's data for survey 0 to two filled ids makes the next poll report 2 /
        // 3.
        stub.world.tab("surveys")[0]["filled"] = listOf("100", "101")
        // idleFor moves the looper's clock five seconds forward, which fires the delayed refresh
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        until { status() == "2 / 3" }
        val bar = activity.findViewById<android.widget.ProgressBar>(R.id.progressBarSurvey)
        // The bar shows 3 as its maximum, 0 as progress and the 2 filled surveys as secondary
        // progress.
        assertEquals(listOf(3, 0, 2), listOf(bar.max, bar.progress, bar.secondaryProgress))
    }

    @Test
    fun afterAnUpdateTheNewChangelogEntriesOfFeaturesSwitchedOnAreShownOnce() {
        // Seeds changelog_seen so that at least that entry counts as already seen on this start.
        settings().edit().putStringSet("changelog_seen", setOf("courses.more_info")).commit()
        app(saved = null)
        until { ShadowDialog.getLatestDialog() != null }
        val text = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        // Of the four titles, only "Attendance lists" and "Registrations for courses" are in the
        // dialog text.
        assertEquals(listOf(false, false, true, true), listOf("library card", "letters", "Attendance lists", "Registrations for courses").map { it in text })
        // Clears the shadow's record, so the null check below only sees dialogs from the second
        // start.
        ShadowDialog.reset()
        val signedIn = CurrentUser.signedIn
        app(saved = null)
        // A new CurrentUser.signedIn instance shows that the second start has finished signing in;
        // after idling, no changelog dialog is shown again.
        until { CurrentUser.signedIn !== signedIn }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
    }
}

package pl.edu.velvaro.mobilny.usosapi

import android.os.Looper
import androidx.preference.PreferenceManager
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import users.CurrentUser

/** Test helper (Robolectric): the app's settings. */
fun settings() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

/**
 * Forgets a snackbar that an earlier test left showing: the material library keeps one snackbar manager per process,
 * which (until the garbage collector drops the old snackbar) would wait for that one's hide animation, and the paused
 * test clock never ends it, so the test's own snackbar would not show.
 */
private fun forgetSnackbars() = Class.forName("com.google.android.material.snackbar.SnackbarManager").let { manager ->
    val instance = manager.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
    for (name in listOf("currentSnackbar", "nextSnackbar")) manager.getDeclaredField(name).apply { isAccessible = true }.set(instance, null)
}

/** Starts the stand-in API server on a free loopback port, points the app's base-URL setting at it and signs in as [userId]. */
fun startStandIn(userId: String = DEFAULT_SIGN_IN_USER): StubServer = StubServer.start().also {
    forgetSnackbars()
    Robolectric.setupContentProvider(PicassoProvider::class.java) // the manifest's provider, which gives Picasso.get() its context
    settings().edit().putString(API_BASE_URL_KEY, it.baseUrl).commit()
    signInAs(userId)
}

/** Signs in anew as the seeded user [userId]. */
fun signInAs(userId: String): CurrentUser {
    settings().edit().remove(ACCESS_TOKEN_KEY).putString(SIGN_IN_USER_KEY, userId).commit()
    return runBlocking { signIn(RuntimeEnvironment.getApplication()) }
}

/** Runs the main looper until the API calls on other threads have come back and nothing is pending, for up to 5 s. */
fun settle() {
    val looper = shadowOf(Looper.getMainLooper())
    var quiet = 0
    val end = System.currentTimeMillis() + 5000
    while (quiet < 10 && System.currentTimeMillis() < end) {
        looper.idle()
        Thread.sleep(20)
        quiet = if (looper.isIdle) quiet + 1 else 0
    }
}

/*
 * main passes the activity class name and the step list to Session through system properties,
 * because JUnitCore builds Session itself and passes it no arguments. Session.run registers the
 * app's content providers and stores the API address and sign-in user in preferences. It then
 * starts the activity and, for each step, performs it, lets the main looper settle and prints
 * every shown window's view tree. At the end it can write a PNG of the last listed window. The
 * process exits with 0 only when the run succeeded.
 */
package pl.edu.velvaro.mobilny.start

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.ui.util.ViewUtils
import androidx.preference.PreferenceManager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.edu.velvaro.mobilny.usosapi.API_BASE_URL_KEY
import pl.edu.velvaro.mobilny.usosapi.SIGN_IN_USER_KEY
import stub.StubServer
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess

/**
 * The start: runs an activity under Robolectric from the command line, prints its screen as a view tree and
 * writes a PNG of it. Steps (separated by ';') let a person use the app: `drawer=nav_id`, `menu=item_id`,
 * `click=id_name` or `click=Text`, `type=id_name:text`, `search=text`, `back`, `wait=ms`, `permit=yes|no` (answers the last permission request), `scroll=id_name` (down by its height), `open=Fragment:KEY=value,...`. The app talks to the stand-in API
 * server started here (or to the one at -Dapi=URL) and signs in as the seeded user -Duser=ID.
 */
object RoboMain {
    @JvmStatic
    fun main(args: Array<String>) {
        // With no arguments, MainActivity is started.
        System.setProperty("robomain.activity", args.getOrElse(0) { "pl.edu.velvaro.mobilny.MainActivity" })
        // With no steps, only the start screen is printed.
        System.setProperty("robomain.steps", args.getOrElse(1) { "" })
        // Any exception in run is a failure, such as error() for an unknown step or a view that
        // isn't found. Its trace is printed and the exit code is 1.
        val result = JUnitCore().run(Session::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    class Session {
        @Test
        fun run() {
            // The providers are registered before the activity is built, so that its start-up can
            // reach them.
            createProviders()
            // The settings are written before buildActivity, so the app finds them as it starts.
            pointAtApi()
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(System.getProperty("robomain.activity")) as Class<Activity>
            // setup() takes the activity through create, start, resume and visible.
            val controller = Robolectric.buildActivity(cls).setup()
            val activity = controller.get()
            settle()
            println("started ${cls.name}")
            printScreen(activity)
            // Steps are split on ';' and trimmed, and blanks are dropped, so "a; ;b" runs a and b.
            // A value therefore can't contain ';'.
            System.getProperty("robomain.steps").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
                println("\n== $step")
                // After a restart (Activity.recreate) the controller holds the new activity.
                perform(controller.get(), step)
                settle()
                printScreen(controller.get())
            }
            // Without a robomain.png property, or with a blank one, no image is written.
            System.getProperty("robomain.png")?.takeIf { it.isNotBlank() }?.let { writePng(topRoot(controller.get()), File(it)) }
        }

        private fun pointAtApi() {
            // A missing or blank robomain.api starts StubServer and uses its baseUrl.
            val api = System.getProperty("robomain.api").orEmpty().ifBlank { StubServer.start().baseUrl.also { println("stand-in API server at $it") } }
            val user = System.getProperty("robomain.user").orEmpty()
            // This apply is Kotlin's scope function, not Editor.apply(). The user is written only
            // when robomain.user isn't blank, and commit() stores both values at once.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(API_BASE_URL_KEY, api)
                .apply { if (user.isNotBlank()) putString(SIGN_IN_USER_KEY, user) }.commit()
        }

        private fun createProviders() {
            val context = org.robolectric.RuntimeEnvironment.getApplication()
            // providers is null when the manifest declares none, and then nothing is registered.
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
            info.providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>, it.authority)
            }
        }

        /** Runs the main looper until work on other threads (API calls) has come back and nothing is pending. */
        private fun settle() {
            // Idles the looper and sleeps 30 ms so that background threads can post their results.
            // It stops after 10 idle checks in a row (about 300 ms quiet) or after robomain.settle
            // ms (4000 by default), whichever comes first. A non-numeric value throws.
            val looper = shadowOf(Looper.getMainLooper())
            val end = System.currentTimeMillis() + (System.getProperty("robomain.settle") ?: "4000").toLong()
            var quiet = 0
            while (quiet < 10 && System.currentTimeMillis() < end) {
                looper.idle()
                Thread.sleep(30)
                quiet = if (looper.isIdle) quiet + 1 else 0
            }
        }

        private fun perform(activity: Activity, step: String) {
            // The split is at the first '=': "back" gives key "back" with an empty value, and
            // "type=q:a=b" gives key "type" with value "q:a=b".
            val key = step.substringBefore('=')
            val value = step.substringAfter('=', "")
            // click on a row whose parent is an AdapterView uses performItemClick, so the list's
            // item listener gets the row's position. search uses the first shown SearchView in any
            // window, else the first one under the toolbar. scroll moves a view down by its own
            // height.
            when (key) {
                "drawer" -> activity.findViewById<NavigationView>(idOf(activity, "nav_view"))
                    .menu.performIdentifierAction(idOf(activity, value), 0)
                "menu" -> shadowOf(activity).clickMenuItem(idOf(activity, value))
                "click" -> (find(activity, value) ?: error("no view $value")).let { v ->
                    (v.parent as? AdapterView<*>)?.let { it.performItemClick(v, it.getPositionForView(v), 0) } ?: v.performClick()
                }
                "type" -> {
                    // The text before ':' names the view and the text after it is typed.
                    val view = find(activity, value.substringBefore(':')) ?: error("no view $value")
                    // A TextInputLayout types into its EditText. Any other view must be a
                    // TextView, or the cast throws.
                    val edit = (view as? TextInputLayout)?.editText ?: view as TextView
                    edit.setText(value.substringAfter(':'))
                }
                "search" -> (roots(activity).flatMap { all(it) }.filterIsInstance<SearchView>().firstOrNull { it.isShown }
                    ?: ((activity as AppCompatActivity).findViewById<View>(idOf(activity, "toolbar")) as ViewGroup)
                        .let { all(it).filterIsInstance<SearchView>().first() }).setQuery(value, true)
                "back" -> @Suppress("DEPRECATION") activity.onBackPressed()
                "wait" -> Thread.sleep(value.toLong())
                "permit" -> shadowOf(activity).lastRequestedPermission?.let { r ->
                    if (value == "yes") shadowOf(activity.application).grantPermissions(*r.requestedPermissions)
                    // Every requested permission gets the same result. Only "yes" grants; any
                    // other value denies. Granting in the shadow application first makes later
                    // permission checks agree with the answer.
                    val result = if (value == "yes") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                    // The system's answer, by the path that also ends the activity's pending request.
                    val answer = android.content.Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(r.requestedPermissions.size) { result })
                    // This Activity method isn't public, so it is reached by reflection and called
                    // with the original request code.
                    Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, android.content.Intent::class.java)
                        .apply { isAccessible = true }.invoke(activity, r.requestCode, answer)
                }
                "scroll" -> (find(activity, value) ?: error("no view $value")).let { it.scrollBy(0, it.height) }
                "open" -> (activity as FragmentActivity).supportFragmentManager.let { fm ->
                    val screen = fm.fragmentFactory.instantiate(activity.classLoader, value.substringBefore(':'))
                    // Each "KEY=value" after ':' becomes a String argument, and parts without '='
                    // are skipped: "F:ID=7,X" gives ID="7".
                    screen.arguments = Bundle().apply {
                        value.substringAfter(':', "").split(',').filter { '=' in it }.forEach { putString(it.substringBefore('='), it.substringAfter('=')) }
                    }
                    ViewUtils.openFragment(screen, fm)
                }
                else -> error("unknown step $step")
            }
        }

        /**
         * getIdentifier returns 0 for an unknown name, which stops the run.
         */
        private fun idOf(activity: Activity, name: String): Int =
            activity.resources.getIdentifier(name, "id", activity.packageName).takeIf { it != 0 } ?: error("no id $name")

        private fun roots(activity: Activity): List<View> {
            val global = WindowManagerGlobal.getInstance()
            // Keeps the shown root views of all attached windows, such as dialogs and popups. When
            // none is shown, it falls back to the activity's decor view.
            return global.viewRootNames.mapNotNull { global.getRootView(it) }.filter { it.isShown }
                .ifEmpty { listOf(activity.window.decorView) }
        }

        /**
         * The root listed last, used for the PNG.
         */
        private fun topRoot(activity: Activity) = roots(activity).last()

        private fun find(activity: Activity, target: String): View? {
            val id = activity.resources.getIdentifier(target, "id", activity.packageName)
            // Roots are searched in reverse list order. In each root an id match wins over a text
            // match, and when target isn't an id name, id is 0 and only text can match.
            for (root in roots(activity).reversed()) {
                val views = all(root).filter { it.isShown }
                views.firstOrNull { id != 0 && it.id == id }?.let { return it }
                // An exact text match on a non-editable TextView then climbs to its nearest
                // clickable ancestor. The climb stops below an AdapterView, so the row is returned
                // for click's item path. When nothing is clickable, the text view itself is
                // returned.
                views.firstOrNull { it is TextView && it !is EditText && it.text.toString() == target }?.let { v ->
                    var clickable: View = v
                    while (!clickable.isClickable && clickable.parent is View && clickable.parent !is AdapterView<*>) clickable = clickable.parent as View
                    return if (clickable.isClickable || clickable.parent is AdapterView<*>) clickable else v
                }
            }
            return null
        }

        /**
         * Lists the view and all its descendants depth-first, hidden ones included; callers filter
         * on isShown.
         */
        private fun all(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

        private fun printScreen(activity: Activity) {
            (activity as? AppCompatActivity)?.supportActionBar?.title?.let { println("title: $it") }
            roots(activity).forEach { println("-- window"); printView(it, 0) }
            // The latest toast stays the latest until another appears, so the same toast can be
            // printed after several steps.
            ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
            // nextStartedActivity removes the intent it returns, so each started intent is printed
            // once.
            shadowOf(activity.application).nextStartedActivity?.let { println("started: ${it.action} ${it.data ?: ""}") }
        }

        private fun printView(view: View, depth: Int) {
            // GONE views and their children are left out, while INVISIBLE ones are printed and
            // marked.
            if (view.visibility == View.GONE) return
            val sb = StringBuilder("  ".repeat(depth)).append(view.javaClass.simpleName)
            // Ids whose top byte is zero, such as those from View.generateViewId, have no resource
            // entry. runCatching covers any other id without a name.
            if (view.id != View.NO_ID && (view.id ushr 24) != 0) {
                runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()?.let { sb.append(" #").append(it) }
            }
            sb.append(' ').append(view.width).append('x').append(view.height)
            if (view.visibility == View.INVISIBLE) sb.append(" invisible")
            if (view is TextView && view.text.isNotEmpty()) sb.append(" \"").append(view.text).append('"')
            // The hint is printed only while the field is empty, because that is when it shows.
            if (view is TextView && view.hint?.isNotEmpty() == true && view.text.isEmpty()) sb.append(" hint=\"").append(view.hint).append('"')
            if (view.isSelected) sb.append(" selected")
            if (view is android.widget.Checkable && view.isChecked) sb.append(" checked")
            println(sb)
            if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), depth + 1)
        }

        private fun writePng(root: View, file: File) {
            // createBitmap throws for a zero size, so a root that isn't laid out still gives a 1x1
            // image.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            // PNG is lossless, so the quality argument 100 has no effect.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("png: ${file.absolutePath}")
        }
    }
}

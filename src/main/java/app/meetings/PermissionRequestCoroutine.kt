/*
 * Asks for one runtime permission for the meetings cart and suspends until the user decides. Each
 * pass of the loop checks the grant, may stop where a rationale would be due, and then launches a
 * request through ActivityPermissions. A permanent refusal either returns or opens the app's
 * settings page and loops again. ActivityPermissions registers a one-off result launcher and
 * resumes the coroutine with a PermissionResult. Every exit returns the current grant state, not
 * the dialog's answer.
 */
package app.meetings

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.ui.util.AppLog
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment

suspend fun PermissionRequestCoroutine(fragment: MeetingsCartFragment, permission: String): Boolean {
    val activity = fragment.requireActivity()
    val permissions = ActivityPermissions(activity)
    val fragmentManager = fragment.parentFragmentManager
    val lifecycle = fragment.lifecycle
    // Below API 23 permissions are granted at install, so the current state is returned without
    // asking.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return permissions.isGranted(permission)
    }
    // These fixed values set the policy: no rationale was shown beforehand, a rationale is always
    // accepted, and a permanent refusal does not open settings.
    val rationaleShown = false
    val acceptRationale: () -> Boolean = { true }
    val openSettingsWhenDenied: () -> Boolean = { false }
    // number of permission requests already made
    var attempts = 0
    while (true) {
        // This check runs first on every pass, so a permission that is already granted returns
        // true with no dialog.
        if (permissions.isGranted(permission)) {
            return permissions.isGranted(permission)
        }
        // The condition holds on a retry or when the system wants a rationale, but acceptRationale
        // returns true, so this branch does not return.
        if ((attempts > 0 || rationaleShown || activity.shouldShowRequestPermissionRationale(permission))
            && !acceptRationale()
        ) {
            AppLog.d(
                MeetingsCartFragment::class.qualifiedName ?: "Mobile USOS",
                "return from $permission",
                false
            )
            return permissions.isGranted(permission)
        }
        // Suspends until the system dialog answers; incrementing attempts makes every later pass
        // count as a retry.
        val result = permissions.request(fragmentManager, lifecycle, permission)
        attempts++
        if (result == PermissionResult.Granted) {
            return permissions.isGranted(permission)
        }
        // A temporary refusal loops to ask again. A permanent one returns unless settings are to
        // be opened.
        when (result) {
            is PermissionResult.Denied.Temporarily -> Unit
            is PermissionResult.Denied.Permanently -> {
                if (!openSettingsWhenDenied()) {
                    AppLog.d(
                        MeetingsCartFragment::class.qualifiedName ?: "Mobile USOS",
                        "return from $permission",
                        false
                    )
                    return permissions.isGranted(permission)
                }
                // Starting the settings screen does not wait for the user, so the next pass
                // rechecks the grant at once.
                AppSettings.open(activity, lifecycle)
            }
            else -> Unit
        }
    }
}

/** The runtime-permission calls of [activity]: the check, and the request through its result registry. */
private class ActivityPermissions(private val activity: ComponentActivity) {
    fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /** Asks the user; a refusal is temporary while the system would still show a rationale. */
    suspend fun request(fm: FragmentManager, lifecycle: Lifecycle, permission: String): PermissionResult =
        suspendCancellableCoroutine { continuation ->
            lateinit var launcher: ActivityResultLauncher<String>
            // Registering directly on the registry with a key per permission works outside
            // onCreate. The callback unregisters first, so the same key can be registered on the
            // next request.
            launcher = activity.activityResultRegistry.register("permission $permission", ActivityResultContracts.RequestPermission()) { granted ->
                launcher.unregister()
                continuation.resume(when {
                    granted -> PermissionResult.Granted
                    // A refusal with no rationale due counts as permanent, because the system will
                    // not show the dialog again.
                    activity.shouldShowRequestPermissionRationale(permission) -> PermissionResult.Denied.Temporarily
                    else -> PermissionResult.Denied.Permanently
                })
            }
            // Cancelling the coroutine unregisters the launcher so that no callback outlives the
            // continuation.
            continuation.invokeOnCancellation { launcher.unregister() }
            launcher.launch(permission)
        }
}

/**
 * Either a grant or a refusal, split by whether asking again can still show the dialog.
 */
private sealed class PermissionResult {
    object Granted : PermissionResult()
    sealed class Denied : PermissionResult() {
        object Temporarily : Denied()
        object Permanently : Denied()
    }
}

/** The app's page in the system settings, where a permanently refused permission can be granted. */
private object AppSettings {
    fun open(activity: Activity, lifecycle: Lifecycle) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}

/** The form the cart calls: a requester bound to [fragment], asked once per permission. */
fun PermissionRequestCoroutine(fragment: MeetingsCartFragment): suspend (String) -> Boolean =
    { permission -> PermissionRequestCoroutine(fragment, permission) }

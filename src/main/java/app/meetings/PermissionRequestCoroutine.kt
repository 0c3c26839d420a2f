package app.meetings

import android.os.Build
import app.ui.util.AppLog
import bf.AppSettings
import bf.PermissionResult
import bf.Permissions
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment

/**
 * Keeps requesting the permission until it is granted or the flow gives up, then returns the
 * current grant state. Below API 23 there are no runtime requests, so it only reports the state.
 */
suspend fun PermissionRequestCoroutine(fragment: MeetingsCartFragment, permission: String): Boolean {
    val activity = fragment.requireActivity()
    val fragmentManager = fragment.parentFragmentManager
    val lifecycle = fragment.lifecycle
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return Permissions.isGranted(permission)
    }
    // Fixed values: acceptRationale always returns true, so the rationale branch never returns. A
    // permanent denial always returns, because openSettingsWhenDenied is false.
    val rationaleShown = false
    val acceptRationale: () -> Boolean = { true }
    val openSettingsWhenDenied: () -> Boolean = { false }
    // number of permission requests already made
    var attempts = 0
    while (true) {
        if (Permissions.isGranted(permission)) {
            return Permissions.isGranted(permission)
        }
        if ((attempts > 0 || rationaleShown || activity.shouldShowRequestPermissionRationale(permission))
            && !acceptRationale()
        ) {
            AppLog.d(
                MeetingsCartFragment::class.qualifiedName ?: "Mobile USOS",
                "return from $permission",
                false
            )
            return Permissions.isGranted(permission)
        }
        val result = Permissions.request(fragmentManager, lifecycle, permission)
        attempts++
        if (result == PermissionResult.Granted) {
            return Permissions.isGranted(permission)
        }
        // A temporary denial loops and requests the permission again.
        when (result) {
            is PermissionResult.Denied.Temporarily -> Unit
            is PermissionResult.Denied.Permanently -> {
                if (!openSettingsWhenDenied()) {
                    AppLog.d(
                        MeetingsCartFragment::class.qualifiedName ?: "Mobile USOS",
                        "return from $permission",
                        false
                    )
                    return Permissions.isGranted(permission)
                }
                AppSettings.open(activity, lifecycle)
            }
            else -> Unit
        }
    }
}

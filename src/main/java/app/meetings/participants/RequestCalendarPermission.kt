/*
 * Suspends until the given permission is settled and returns whether it is held at that moment.
 * Below Android M it only checks the permission. Otherwise it loops: it returns at once if the
 * permission is already granted, or else requests it through PermissionChecks, stopping on a grant
 * or a permanent denial.
 */
package app.meetings.participants

import android.os.Build
import app.ui.util.AppLog
import app.util.permissions.PermissionChecks
import app.util.permissions.PermissionRequester
import app.util.permissions.PermissionResult
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment

suspend fun MeetingDatesFragment.requestCalendarPermission(
    permission: String
): Boolean {
    // requireActivity throws when the fragment is not attached, so that failure happens here,
    // before any request is made.
    val activity          = requireActivity()
    val fragmentManager   = parentFragmentManager
    val lifecycle         = this.lifecycle
    // Before API 23, permissions are granted at install time, so there is nothing to request.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        return PermissionChecks.hasPermission(permission)

    val rationaleShown    = false
    var attempts          = 0

    while (true) {
        if (PermissionChecks.hasPermission(permission))
            return PermissionChecks.hasPermission(permission)

        // Showing a rationale is switched off; the condition is still evaluated
        if ((attempts > 0 || rationaleShown || activity.shouldShowRequestPermissionRationale(permission)) && !true) {
            AppLog.d(MeetingDatesFragment::class.qualifiedName ?: "Mobile USOS", "return from $permission", false)
            return PermissionChecks.hasPermission(permission)
        }

        val result = PermissionChecks.requestPermissionCheckFirst(
                fragmentManager, lifecycle, permission
        )
        attempts++

        if (result == PermissionResult.Granted)
            // Each exit returns hasPermission rather than the request result, so the answer
            // reflects the permission's state after the request.
            return PermissionChecks.hasPermission(permission)

        if (result !is PermissionResult.Denied.Rationale && result is PermissionResult.Denied.Permanently) {
            // A permanent denial ends the request without further prompts
            if (!false) {
                AppLog.d(MeetingDatesFragment::class.qualifiedName ?: "Mobile USOS", "return from $permission", false)
                return PermissionChecks.hasPermission(permission)
            }
            PermissionRequester.showRationale(activity, lifecycle)
        }
    }
}

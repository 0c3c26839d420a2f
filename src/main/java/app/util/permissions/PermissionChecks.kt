/*
 * Checks and requests runtime permissions. hasPermission reads appContext, so appContext must be
 * set before any check. requestPermissionCheckFirst returns Granted at once when the permission is
 * held. Otherwise it adds a viewless RequestFragment that asks the system, maps the answer to a
 * PermissionResult, removes itself and reports through onResult, which resumes the waiting
 * coroutine.
 */
package app.util.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Runtime permissions: whether one is granted, and asking the user for one. */
object PermissionChecks {
    /** The application context the checks read; a screen sets it before it asks. */
    lateinit var appContext: Context

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED

    /** Asks the user for [permission] (through a headless fragment in [fm]) and waits for the answer. */
    suspend fun requestPermissionCheckFirst(fm: FragmentManager, lifecycle: Lifecycle, permission: String): PermissionResult {
        // When the permission is already granted, no fragment is added and no dialog appears.
        if (hasPermission(permission)) return PermissionResult.Granted
        return suspendCancellableCoroutine { continuation ->
            val request = RequestFragment().apply {
                arguments = Bundle().apply { putString(PERMISSION, permission) }
                // The isActive check prevents resuming a coroutine that has already been
                // cancelled.
                onResult = { if (continuation.isActive) continuation.resume(it) }
            }
            fm.beginTransaction().add(request, PERMISSION).commit()
            // Cancelling the wait removes the fragment, even after state has been saved.
            continuation.invokeOnCancellation { fm.beginTransaction().remove(request).commitAllowingStateLoss() }
        }
    }

    private const val PERMISSION = "permission"

    class RequestFragment : Fragment() {
        var onResult: (PermissionResult) -> Unit = {}
        private val permission get() = requireArguments().getString(PERMISSION)!!
        /**
         * Registered as a field, during construction, because activity-result launchers must be
         * registered before the fragment is created.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val result = when {
                granted -> PermissionResult.Granted
                // A refusal after which the system would still show a rationale is Rationale; a
                // refusal with no rationale offered is Permanently.
                shouldShowRequestPermissionRationale(permission) -> PermissionResult.Denied.Rationale
                else -> PermissionResult.Denied.Permanently
            }
            // The fragment removes itself before reporting, so it does not stay in the manager.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            onResult(result)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Launches only on a fresh create, so a recreated fragment does not ask again.
            if (savedInstanceState == null) launcher.launch(permission)
        }
    }
}

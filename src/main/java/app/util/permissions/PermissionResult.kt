package app.util.permissions

/** The answer to a runtime permission request. */
sealed class PermissionResult {
    object Granted : PermissionResult()

    sealed class Denied : PermissionResult() {
        /** Refused this time; the system would explain and ask again. */
        object Rationale : Denied()

        /** Refused for good ("don't ask again"); only the app's settings can grant it. */
        object Permanently : Denied()
    }
}

/*
 * A Bundle callback that ignores its argument, used where no action is wanted.
 */
package app.meetings.participants

import android.os.Bundle

object NoOpBundleAction : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // no op
    }
}

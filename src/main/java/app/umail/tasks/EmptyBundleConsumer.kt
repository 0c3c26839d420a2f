/*
 * A Bundle callback that ignores its argument and does nothing.
 */
package app.umail.tasks

import android.os.Bundle

object EmptyBundleConsumer : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {}
}

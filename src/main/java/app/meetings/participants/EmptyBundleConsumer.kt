package app.meetings.participants

import android.os.Bundle

/**
 * Ignores the [Bundle] passed to it.
 */
object EmptyBundleConsumer : (Bundle) -> Unit {
    /**
     * Each bundle is discarded without reading any of its contents.
     */
    override fun invoke(bundle: Bundle) {
    }
}

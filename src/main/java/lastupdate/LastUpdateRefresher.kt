package lastupdate

import app.ui.util.DateUtils
import pl.edu.velvaro.mobilny.fragmentbase.FragmentBase

/**
 * Refreshes the data of a [FragmentBase].
 *
 * Runs a data refresh if the fragment has no data or its data is older
 * than five minutes (300000 ms).
 */
class LastUpdateRefresher(private val fragment: FragmentBase) {

    /**
     * If data hasn't been refreshed recently, run data refresh immediately.
     */
    suspend fun refresh() {
        val lastRefreshed = fragment.cachedData
        // Data counts as fresh while no older than 300000 ms (five minutes); only fresh data is
        // shown from cache.
        if (lastRefreshed != null &&
            !DateUtils.isOlderThan(
                lastRefreshed.lastUpdateTimestampMs,
                300000L)) {

            fragment.showCachedData()
            fragment.onCachedDataShown()
        }


        // If data hasn't been refreshed in a while, refresh it now
        val dataLastUpdated = fragment.cachedData
        // Null counts as stale, so a fragment with no cached data is always refreshed.
        if (dataLastUpdated == null ||
            DateUtils.isOlderThan(
                dataLastUpdated.lastUpdateTimestampMs,
                300000L)) {

            fragment.cachedData = null
            fragment.refreshData()
        }
    }
}

package pl.edu.velvaro.mobilny.fragmentbase

import androidx.fragment.app.Fragment
import model.TimestampedModel

/** A screen that keeps the data it shows, so LastUpdateRefresher can show it again or refresh it. */
abstract class FragmentBase : Fragment() {
    var cachedData: TimestampedModel? = null

    abstract fun showCachedData()

    open fun onCachedDataShown() {}

    abstract suspend fun refreshData()
}

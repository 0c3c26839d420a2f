package pl.edu.velvaro.mobilny.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import model.TimestampedModel

/**
 * Loads the model of one screen in its own scope and keeps it, with the last load error, for the
 * screen's views. [arguments] are the screen's arguments.
 */
abstract class UsosViewModel<M : TimestampedModel>(val arguments: Bundle) : ViewModel() {
    /** Written by the loads and by listeners that change the model in place. */
    val mutableModel = MutableLiveData<M?>()
    val model: LiveData<M?> get() = mutableModel

    /** The last load error; the screen sets it back to null once it has shown it. */
    val error = MutableLiveData<Throwable?>()

    open val isRefreshEnabled: Boolean get() = true
    /** Reload whenever the screen comes back into view (see LastUpdateRefresher). */
    open val isAutoRefresh: Boolean get() = true
    open val isSearchEnabled: Boolean get() = true
    open val cacheEnabled: Boolean get() = false
    open val cacheStoreKey: String get() = javaClass.name

    private var job: Job? = null

    abstract suspend fun load(): M

    open fun getCachedModel(): M? = null

    open fun cacheModel(model: M) {}

    /** Publishes a new model (on the main thread) and caches it. */
    fun updateModel(model: M) {
        mutableModel.value = model
        if (cacheEnabled) cacheModel(model)
    }

    /**
     * Starts [load] unless one runs already; [force] restarts it and skips the cache. Safe to call
     * from any thread.
     */
    fun refresh(force: Boolean = false) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { refresh(force) }
            return
        }
        if (!force && job?.isActive == true) return
        job?.cancel()
        if (!force && cacheEnabled && model.value == null) getCachedModel()?.let { mutableModel.value = it }
        job = launchUpdate { load() }
    }

    /** Shows the model that [change] makes (none when it gives null); its failure goes to [error]. */
    protected fun launchUpdate(change: suspend () -> M?): Job = viewModelScope.launch {
        try {
            // Its own scope: a failed async/io child ends here as the thrown error, not as the job's failure.
            coroutineScope { change() }?.let { updateModel(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error.value = e
        }
    }
}

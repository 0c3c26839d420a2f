/*
 * Base of the screens. It wraps a subclass's content in a shared frame with a progress bar, a
 * swipe-refresh content container, a no-internet view and an empty view. onCreateView builds the
 * frame and content, onViewCreated observes the model and error LiveData, and onStart asks for a
 * load when there is no model yet. Each model goes through showModel to bindModel and then
 * updateViewVisibility. The last model is kept as cachedData so showCachedData can bind it again,
 * and each error is handled once and then cleared.
 */
package pl.edu.velvaro.mobilny.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.util.ViewUtils
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import lastupdate.LastUpdateRefresher
import model.TimestampedModel
import models.ViewModelFactory
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.FragmentBaseBinding
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.fragmentbase.FragmentBase
import pl.edu.velvaro.mobilny.usosapi.ApiAuthenticationException
import pl.edu.velvaro.mobilny.usosapi.ApiException
import pl.edu.velvaro.mobilny.usosapi.fragmentNeedLogin
import pl.edu.velvaro.mobilny.usosapi.userText

/**
 * A screen that shows the model of its [UsosViewModel]: a progress bar until the model comes, then
 * the content (pull-to-refresh reloads it), or the no-internet view after an API error with no model
 * yet. Its title, drawer item and search hint are reported to [MainActivity] when it is shown.
 */
abstract class UsosFragment<VM : UsosViewModel<out M>, M : TimestampedModel>(vmClass: KClass<VM>) : FragmentBase() {
    /**
     * Zero means none, so no title is set and no menu is inflated. If the drawer menu has no item
     * with this id, showScreen unchecks the drawer.
     */
    open val titleRes: Int get() = 0
    open val navItemId: Int get() = R.id.nav_none
    open val optionsMenuRes: Int get() = 0
    /** The toolbar search's hint; 0 = the screen has no search. */
    open val searchHintRes: Int get() = 0
    open val isSearchEnabled: Boolean get() = true
    open val isFilterEnabled: Boolean get() = false
    open val isRefreshable: Boolean get() = true

    /**
     * The view model is created on first access from the activity's store, keyed by its class and
     * the contents of its arguments. Screens with no arguments use Bundle.EMPTY, so every such
     * screen of one class shares a view model.
     */
    val viewModel: VM by ViewModelFactory.lazyViewModel(this, vmClass) { arguments ?: Bundle.EMPTY }

    lateinit var wrapperBinding: FragmentBaseBinding
        private set
    private var contentView: View? = null
    private var cachedContext: Context? = null

    val progressBar: ProgressBar get() = wrapperBinding.progressBar
    val noInternetInfo: SwipeRefreshLayout get() = wrapperBinding.noInternetInfo
    val swipeRefreshLayout: SwipeRefreshLayout get() = wrapperBinding.contentContainer
    /**
     * This is null before onCreateView, so it can be asked before the frame exists.
     */
    val emptyView: View? get() = if (this::wrapperBinding.isInitialized) wrapperBinding.emptyView else null
    /** The manager whose container shows the screens. */
    val navigationFragmentManager: FragmentManager get() = parentFragmentManager
    val activityHost: Activity get() = requireActivity()
    /**
     * Search appears only when a hint is set and both the screen and its view model allow it;
     * MainActivity reads this in onPrepareOptionsMenu.
     */
    val isSearchable: Boolean get() = searchHintRes != 0 && isSearchEnabled && viewModel.isSearchEnabled

    @Suppress("UNCHECKED_CAST")
    private val liveModel: LiveData<M?> get() = viewModel.model as LiveData<M?>

    /**
     * This falls back to the last non-null context, so code running after detach still gets one.
     * Before any attach it throws.
     */
    final override fun getContext(): Context = super.getContext()?.also { cachedContext = it } ?: cachedContext!!

    /** Inflates the screen's own layout into [container] (attached or not) and returns its root. */
    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    /** Fills the views from the model. */
    abstract fun bindModel(model: M)

    /** Filters the shown items by the toolbar search text. */
    open fun applySearch(query: String) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never called and optionsMenuRes is ignored.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (optionsMenuRes != 0) inflater.inflate(optionsMenuRes, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        wrapperBinding = FragmentBaseBinding.inflate(inflater, container, false)
        // The content may come back already attached to the container or not. It is added only
        // when it has no parent, because adding a view twice throws IllegalStateException.
        contentView = createContentView(inflater, wrapperBinding.contentContainer, savedInstanceState)
            ?.also { if (it.parent == null) wrapperBinding.contentContainer.addView(it) }
        // Both swipe layouts share one switch and one listener, so pulling either the content or
        // the no-internet view calls reload.
        val refreshable = isRefreshable && viewModel.isRefreshEnabled
        wrapperBinding.noInternetView.isSwipeMessageVisible = refreshable
        for (layout in listOf(wrapperBinding.contentContainer, wrapperBinding.noInternetInfo)) {
            layout.isEnabled = refreshable
            layout.setOnRefreshListener { reload() }
        }
        return wrapperBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null models are skipped. The current value is delivered again to each new observer, so a
        // re-created view is bound at once.
        liveModel.observe(viewLifecycleOwner) { model -> model?.let { showModel(it) } }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let {
                showError(it)
                // Handled: room for the next error.
                viewModel.error.value = null
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With no model yet, the content hides behind the progress bar and a load is asked for.
        // With a model, only auto-refresh screens refresh, through LastUpdateRefresher.
        if (liveModel.value == null) {
            showProgress(true)
            contentView?.isVisible = false
            viewModel.refresh()
        } else if (viewModel.isAutoRefresh) {
            lifecycleScope.launch { LastUpdateRefresher(this@UsosFragment).refresh() }
        }
    }

    /**
     * This runs on every resume, so coming back to the screen sets the title and drawer item
     * again.
     */
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.showScreen(this)
    }

    /** Reloads the model, showing the progress bar meanwhile. */
    fun reload() {
        showProgress(true)
        viewModel.refresh(true)
    }

    fun showProgress(show: Boolean) {
        // Before onCreateView there is no frame, so this does nothing. Showing progress also hides
        // the no-internet view.
        if (!this::wrapperBinding.isInitialized) return
        wrapperBinding.progressBar.isVisible = show
        if (show) wrapperBinding.noInternetInfo.isVisible = false
    }

    protected open fun showModel(model: M) {
        // The model is cached first, even with no view, so showCachedData can bind it once a view
        // exists.
        cachedData = model
        if (!isAdded || view == null) return
        bindModel(model)
        updateViewVisibility(false)
    }

    private fun showError(error: Throwable) {
        // when takes the first match, so authentication errors go to fragmentNeedLogin before the
        // general API case. Any other error is rethrown.
        when (error) {
            is ApiAuthenticationException -> fragmentNeedLogin(requireContext())
            is ApiException -> {
                ViewUtils.showSnackbar(wrapperBinding.root, error.userText(requireContext()))
                updateViewVisibility(true)
            }
            else -> throw error
        }
    }

    /** Hides the progress and shows the content, or after an error with no model the no-internet view. */
    private fun updateViewVisibility(afterError: Boolean) {
        // Views of a fragment that is leaving or not attached are left alone.
        if (isRemoving || isDetached || !isAdded) return
        val hasModel = liveModel.value != null
        wrapperBinding.progressBar.isVisible = false
        wrapperBinding.contentContainer.isRefreshing = false
        wrapperBinding.noInternetInfo.isRefreshing = false
        // After a model, the content shows. After an error with an earlier model, the content
        // stays. After an error with no model, the content hides and the no-internet view shows.
        contentView?.isVisible = !afterError || hasModel
        wrapperBinding.noInternetInfo.isVisible = afterError && !hasModel
    }

    /**
     * Nothing happens before the first model; cachedData holds a model of type M because showModel
     * stores it.
     */
    override fun showCachedData() {
        cachedData?.let {
            @Suppress("UNCHECKED_CAST")
            showModel(it as M)
        }
    }

    /**
     * This is the same refresh as reload, without showing the progress bar.
     */
    override suspend fun refreshData() = viewModel.refresh(true)
}

/*
 * Provides a dialog base that wraps a subclass view in a layout with a progress bar and a
 * no-internet view, and drives it from a UsosViewModel. onCreateDialog builds that layout, asks
 * the subclass for its main view and wires the buttons, so mainView exists before onStart runs.
 * onStart then observes the model and error LiveData, passes each non-null model to onModelLoaded
 * and starts a refresh when no model is held yet. Both observer paths end in updateViewVisibility,
 * which chooses between the main view and the no-internet info.
 */
package pl.edu.velvaro.mobilny.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import pl.edu.po.mobilny.databinding.FragmentBaseBinding
import model.TimestampedModel
import models.ViewModelFactory
import kotlin.reflect.KClass
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.usosapi.ApiAuthenticationException
import pl.edu.velvaro.mobilny.usosapi.ApiException
import pl.edu.velvaro.mobilny.usosapi.ApiFailureException
import pl.edu.velvaro.mobilny.usosapi.ApiTechnicalBreakException
import pl.edu.velvaro.mobilny.usosapi.fragmentNeedLogin
import app.ui.util.ViewUtils

/**
 * Abstract base class for DialogFragments that wrap
 * functionality of UsosViewModel class.
 */
abstract class UsosDialogFragment<VM : UsosViewModel<out M>, M : TimestampedModel>(vmClass: KClass<VM>) : DialogFragment() {

    /**
     * Context cached in [onCreateDialog] or on first [getContext] call.
     */
    private lateinit var _context: Context

    @SuppressLint("UseRequireInsteadOfGet")
    final override fun getContext(): Context {
        if (!this::_context.isInitialized) {
            _context = super.getContext()!!
        }
        return _context
    }

    val positiveButtonText = R.string.ok
    val negativeButtonText = R.string.cancel

    abstract fun createMainView(inflater: LayoutInflater, container: ViewGroup?,
                                savedInstanceState: Bundle?): View

    private lateinit var wrapperBinding: FragmentBaseBinding
    private lateinit var mainView: View

    /**
     * Subclasses return false to keep the dialog open after a press; the button click listeners
     * set on show read these on every click.
     */
    open fun shouldDismissOnPositive() = true
    open fun shouldDismissOnNegative() = true

    /**
     * Runs after each dismissal that passes through the dismiss listener installed on first show.
     */
    var onDismissCallback: () -> Unit = {}

    abstract fun onModelLoaded(model: M)

    /**
     * The view model is created on first access from the fragment's arguments, or from an empty
     * bundle when there are none.
     */
    val viewModelLazy = ViewModelFactory.lazyViewModel(this, vmClass) {
        arguments ?: Bundle.EMPTY
    }

    val viewModel: VM
        get() = viewModelLazy.value

    companion object {
        @JvmField
        val DEFAULT_FLAGS: Int = 0
    }

    @SuppressLint("UseRequireInsteadOfGet")
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set here directly so every getContext() call while the dialog is built uses this
        // fragment's current context.
        _context = super.getContext()!!

        wrapperBinding =
                FragmentBaseBinding.inflate(getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                        null, false)
        wrapperBinding.apply {
            // Manage visibility of main layout and loading/no internet views
            progressBar.isVisible = true
            (noInternetView).isSwipeMessageVisible = false

            // Both refresh layouts are disabled, so a swipe cannot start a reload inside the
            // dialog.
            for (layout in listOf<SwipeRefreshLayout>(noInternetInfo, contentContainer)) {
                layout.apply {
                    isEnabled = false
                    isRefreshing = false
                }
            }
        }

        // The view stays hidden until a model or an error decides what to show.
        mainView = createMainView(getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, wrapperBinding.contentContainer, savedInstanceState)
        mainView.isVisible = false

        // Add the inflated layout into already-inflated (main) layout
        if (mainView.parent == null) {
            // Adding a view that already has a parent throws, so this only runs when
            // createMainView left it unattached.
            wrapperBinding.contentContainer.addView(mainView)
        }


        // The buttons get null listeners here and real ones on show, because AlertDialog's own
        // button handling dismisses on every click, which would ignore shouldDismissOnPositive and
        // shouldDismissOnNegative.
        return AlertDialog.Builder(getContext())
                .setView(wrapperBinding.root)
                .setPositiveButton(this@UsosDialogFragment.positiveButtonText, null)
                .setNegativeButton(this@UsosDialogFragment.negativeButtonText, null)
                .create().apply {
                    setOnShowListener {
                        getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                            if (shouldDismissOnPositive()) {
                                dismiss()
                            }
                        }

                        getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                            if (shouldDismissOnNegative()) {
                                dismiss()
                            }
                        }

                        // Registered only on first show, so a dialog dismissed before it appears
                        // never invokes the callback. It takes the place of the fragment's own
                        // listener, so it hands the dismissal on to the fragment as well.
                        setOnDismissListener {
                            this@UsosDialogFragment.onDismiss(it)
                            onDismissCallback.invoke()
                        }
                    }
                }
    }

    override fun onStart() {
        super.onStart()
        // A later start replaces the observers of the earlier one instead of adding to them.
        viewModel.model.removeObservers(this)
        viewModel.error.removeObservers(this)

        (viewModel.model as LiveData<M?>).observe(this, Observer { model ->
            model?.let {
                // The subclass callback is skipped once the fragment is leaving or detached; the
                // visibility update below still runs and applies the same check itself.
                if (!isRemoving && !isDetached && isAdded) {
                    onModelLoaded(model)
                }

                updateViewVisibility(false)
            }
        })

        // Authentication errors open the login flow. Other API errors show a snackbar and then the
        // content or the no-internet view. Any other throwable is rethrown from the observer.
        viewModel.error.observe(this, Observer { error ->
            error?.let {
                when (it) {
                    is ApiAuthenticationException -> fragmentNeedLogin(getContext())
                    is ApiException -> {
                        when (it) {
                            is ApiFailureException -> ViewUtils.showSnackbar(wrapperBinding.root, R.string.message_response_error)
                            is ApiTechnicalBreakException -> ViewUtils.showSnackbar(wrapperBinding.root, R.string.technical_break)
                            else -> ViewUtils.showSnackbar(wrapperBinding.root, it.message ?: getString(R.string.message_response_error))
                        }

                        updateViewVisibility(true)
                    }
                    else -> throw it
                }

                // Mark the error as handled to make room for new errors
                viewModel.error.value = null
            }
        })

        // A load starts only when no model is held, so a restart of a dialog that already has data
        // makes no new request; the loading state is shown first.
        if (viewModel.model.value == null) {
            mainView.isVisible = false
            wrapperBinding.noInternetInfo.isVisible = false
            wrapperBinding.progressBar.isVisible = true
            viewModel.refresh()
        }
    }

    /**
     * Hides the progress bar and shows either the main view or the no internet info.
     */
    private fun updateViewVisibility(afterError: Boolean) {
        if (!isRemoving && !isDetached && isAdded) {
            wrapperBinding.apply {
                progressBar.isVisible = false
                // With an error and no model yet, the main view is hidden and noInternetInfo
                // shown; with an error after data arrived, the main view stays and the info is
                // hidden; without an error the main view is always shown.
                mainView.isVisible = !afterError || viewModel.model.value != null
                noInternetInfo.isVisible = afterError && viewModel.model.value == null
            }

        }
    }
}

/*
 * Shows a form for writing a message to a chosen unit: it binds the selected faculty and its
 * case-category addresses from the view model state, checks subject, body and recipient when the
 * send action is picked, and then starts sendUnitMessage in the lifecycle scope. The view tree is
 * bound by hand in createContentView, which must run before bindModel or the menu handler because
 * both read binding. One drawer listener is added when the view is created and removed when it is
 * destroyed, and it clears focus from the text fields when the drawer closes. handleSendResponse
 * is a companion entry point that takes the fragment and a send response, reports success or
 * failure, and on success reloads the model and leaves the screen.
 */
package pl.edu.velvaro.mobilny.umail

import localization.localized
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import app.ui.util.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import androidx.viewbinding.ViewBindings
import model.TimestampedModel
import app.umail.tasks.CategoryEmailSelector
import app.umail.tasks.sendUnitMessage
import app.search.items.ListItemUnit
import mail.UsosMailUnitState
import app.model.Faculty
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosFragment
import pl.edu.velvaro.mobilny.base.components.DropdownView
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail
import pl.edu.velvaro.mobilny.entities.mailclient.UmailSendMessageResponse
import pl.edu.velvaro.mobilny.search.views.UnitView
import pl.edu.po.mobilny.databinding.FragmentUmailSendToUnitPageBinding

/**
 * Uses UsosMailUnitViewModel as its view model; bindModel receives the generic TimestampedModel
 * and expects it to be a UsosMailUnitState.
 */
class UsosMailSendMessageToUnitFragment : UsosFragment<UsosMailUnitViewModel, TimestampedModel>(UsosMailUnitViewModel::class) {
    /**
     * Assigned only in createContentView; bindModel, the send handler and handleSendResponse read
     * it, so using it before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentUmailSendToUnitPageBinding
    /**
     * Recomputed on each bindModel as the address of the first category email of the selected
     * unit, or null when that unit has none; a null value makes the send action fail validation
     * with a no-recipient toast.
     */
    var recipientEmail: String? = null

    /**
     * Kept as one instance so the same object that createContentView adds can be removed in
     * onDestroyView.
     */
    private val drawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        }

        override fun onDrawerOpened(drawerView: View) {
        }

        // Only this callback acts: once the drawer is dismissed, neither the subject nor the body
        // field stays focused.
        override fun onDrawerClosed(drawerView: View) {
            binding.etUmailSubject.clearFocus()
            binding.etUmailText.clearFocus()
        }

        override fun onDrawerStateChanged(newState: Int) {
        }
    }

    override val titleRes: Int get() {
        return R.string.fragment_umail_title
    }

    override val navItemId: Int get() {
        return R.id.nav_usos_mail
    }

    override fun bindModel(model: TimestampedModel) {
        // The cast throws ClassCastException for any other state type; the smart cast lets the
        // rest of the method read faculties, selectedFacultyId and categoryEmails.
        model as UsosMailUnitState
        // If selectedFacultyId has no entry in faculties, faculty is null and the card binding
        // below is skipped.
        val faculty: Faculty? = model.faculties[model.selectedFacultyId]
        if (faculty != null) {
            // A null faculty id is passed to the list item as an empty string.
            binding.unitView.bind(
                ListItemUnit(
                    faculty.id ?: "",
                    faculty.name.localized(),
                    faculty.getSubtitle(""),
                    ""
                ),
                parentFragmentManager,
                false
            )
        }
        // With no faculty selected, the unit card, its separator and the category picker are
        // hidden; the add button stays, to pick one.
        listOf(binding.unitView, binding.separator1, binding.selectCategory).forEach {
            it.visibility = if (faculty != null) View.VISIBLE else View.GONE
        }

        // Keeps only the category emails whose faculty id matches the selected one, in the map's
        // value order; that order sets both the dropdown entries and which address becomes the
        // default recipient.
        val categoryEmails = model.categoryEmails.values.filter { it.faculty.id == faculty?.id }

        binding.selectCategory.setItems(categoryEmails.map { it.caseCategory.name })
        // The selector gets the same filtered list that produced the names, so dropdown positions
        // line up with categoryEmails indices.
        binding.selectCategory.setOnItemSelectedListener(CategoryEmailSelector(this, categoryEmails))

        // For example, with two matching categories the first one's email is preselected; with
        // none, recipientEmail becomes null.
        recipientEmail = categoryEmails.getOrNull(0)?.email
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The send item is made visible only when the inflated menu contains it; a menu without
        // action_send is left unchanged.
        val sendItem = menu.findItem(R.id.action_send)
        if (sendItem != null) {
            sendItem.isVisible = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the send action whether or not validation passes; every other item
        // returns false without calling super.
        return if (item.itemId == R.id.action_send) {
            // Every check below runs even after an earlier one fails, so all invalid fields get
            // their errors in a single attempt.
            var isEveryInputValid = true

            // Clearing old errors first means a field fixed since the previous attempt loses its
            // error message.
            binding.etUmailSubject.error = null
            binding.etUmailText.error = null

            val textTitle = binding.etUmailSubject.editText?.text
            if (textTitle.isNullOrEmpty()) {
                binding.etUmailSubject.error = requireContext().getString(R.string.fragment_umail_validation_inputs)
                binding.etUmailSubject.announceForAccessibility(
                    requireContext().getString(R.string.fragment_umail_validation_title_access)
                )
                isEveryInputValid = false
            }

            // A field is within its limit when its max is zero or less, which counts as no limit,
            // or when its length does not exceed the max. For example, a max of 100 with 120
            // characters fails, so all is false and isOverLimit becomes true. No field error is
            // set for this case; only the general toast appears.
            val isOverLimit = listOf(binding.etUmailSubject, binding.etUmailText).all {
                it.counterMaxLength <= ZERO || it.counterMaxLength >= (it.editText?.text?.length ?: ZERO)
            }.not()

            if (isOverLimit) {
                isEveryInputValid = false
            }

            val textBody = binding.etUmailText.editText?.text
            if (textBody.isNullOrEmpty()) {
                binding.etUmailText.error = requireContext().getString(R.string.fragment_umail_validation_inputs)
                binding.etUmailText.announceForAccessibility(
                    requireContext().getString(R.string.fragment_umail_validation_text_access)
                )
                isEveryInputValid = false
            }

            // This check sets no field error; it shows its own toast, and the general validation
            // toast follows it.
            if (recipientEmail == null) {
                ViewUtils.showToast(
                    activity,
                    R.string.fragment_umail_validation_no_recipient
                )
                isEveryInputValid = false
            }

            when(isEveryInputValid) {
                true -> {
                    // The sending overlay is shown before the coroutine starts; launchWhenStarted
                    // holds the work until the fragment is at least started.
                    ViewUtils.hideKeyboard(binding.root)
                    binding.sendingLayout.visibility = View.VISIBLE
                    lifecycleScope.launchWhenStarted {
                        sendUnitMessage()
                    }
                }
                else -> {
                    Toast.makeText(
                        requireContext(),
                        requireContext().getString(R.string.fragment_umail_validation_toast),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            true
        } else {
            false
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; each required child is then looked up in a
        // fixed order.
        val view = inflater.inflate(R.layout.fragment_umail_send_to_unit_page, container, false)
        // Id of the view currently being looked up, reported if it is missing
        var viewId = R.id.buttonAdd
        val buttonAdd: ImageButton? = ViewBindings.findChildViewById(view, R.id.buttonAdd)
        if (buttonAdd != null) {
            viewId = R.id.etUmailSubject
            val etUmailSubject: TextInputLayout? = ViewBindings.findChildViewById(view, R.id.etUmailSubject)
            if (etUmailSubject != null) {
                viewId = R.id.etUmailText
                val etUmailText: TextInputLayout? = ViewBindings.findChildViewById(view, R.id.etUmailText)
                if (etUmailText != null) {
                    viewId = R.id.progressBar
                    val progressBar: ProgressBar? = ViewBindings.findChildViewById(view, R.id.progressBar)
                    if (progressBar != null) {
                        viewId = R.id.select_category
                        val selectCategory: DropdownView? = ViewBindings.findChildViewById(view, R.id.select_category)
                        if (selectCategory != null) {
                            viewId = R.id.sendingLayout
                            val sendingLayout: RelativeLayout? = ViewBindings.findChildViewById(view, R.id.sendingLayout)
                            if (sendingLayout != null) {
                                viewId = R.id.separator1
                                val separator1: View? = ViewBindings.findChildViewById(view, R.id.separator1)
                                if (separator1 != null) {
                                    viewId = R.id.separator2
                                    val separator2: View? = ViewBindings.findChildViewById(view, R.id.separator2)
                                    if (separator2 != null) {
                                        viewId = R.id.separator3
                                        val separator3: View? = ViewBindings.findChildViewById(view, R.id.separator3)
                                        if (separator3 != null) {
                                            viewId = R.id.swSendConfirm
                                            val swSendConfirm: CheckBox? = ViewBindings.findChildViewById(view, R.id.swSendConfirm)
                                            if (swSendConfirm != null) {
                                                viewId = R.id.textViewSelectCategory
                                                val textViewSelectCategory: TextView? = ViewBindings.findChildViewById(view, R.id.textViewSelectCategory)
                                                if (textViewSelectCategory != null) {
                                                    viewId = R.id.textViewUmailTo
                                                    val textViewUmailTo: TextView? = ViewBindings.findChildViewById(view, R.id.textViewUmailTo)
                                                    if (textViewUmailTo != null) {
                                                        viewId = R.id.unitView
                                                        val unitView: UnitView? = ViewBindings.findChildViewById(view, R.id.unitView)
                                                        if (unitView != null) {
                                                            // Reached only when every required child was found;
                                                            // the inflated root must be a RelativeLayout or the
                                                            // cast throws.
                                                            binding =
                                                                FragmentUmailSendToUnitPageBinding(
                                                                    view as RelativeLayout,
                                                                    buttonAdd,
                                                                    etUmailSubject,
                                                                    etUmailText,
                                                                    progressBar,
                                                                    selectCategory,
                                                                    sendingLayout,
                                                                    separator1,
                                                                    separator2,
                                                                    separator3,
                                                                    swSendConfirm,
                                                                    textViewSelectCategory,
                                                                    textViewUmailTo,
                                                                    unitView
                                                                )
                                                            buttonAdd.setOnClickListener {
                                                                ViewUtils.openFragment(UsosMailUnitSelectFragment(), parentFragmentManager)
                                                            }
                                                            // The drawer belongs to the host activity; if the
                                                            // activity or the drawer is absent, no listener is
                                                            // added.
                                                            activity?.findViewById<DrawerLayout?>(R.id.drawer_layout)?.addDrawerListener(drawerListener)
                                                            return binding.root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returned null; viewId then holds the first missing id. For
        // example, if the button and the subject were found but the body field was not, it holds
        // etUmailText.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the add in createContentView, so the listener is registered only while this
        // view exists and a destroyed view is not touched when the drawer closes.
        activity?.findViewById<DrawerLayout?>(R.id.drawer_layout)?.removeDrawerListener(drawerListener)
    }

    companion object {
        /**
         * Lower bound for counterMaxLength and the length used for a field with no edit text.
         */
        private const val ZERO = 0

        /**
         * Takes the fragment and the send result and reads fragment.binding, so the fragment's
         * view must still exist when it is called.
         */
        fun handleSendResponse(
            fragment: UsosMailSendMessageToUnitFragment,
            response: UmailSendMessageResponse?
        ) {
            // Success means a non-empty messageId; a null response, a null id or an empty id all
            // take the failure branch.
            if (response?.messageId?.isNotEmpty() == true) {
                ViewUtils.showSnackbar(
                    fragment.binding.root,
                    fragment.requireContext().getString(R.string.fragment_umail_send_success),
                    Snackbar.LENGTH_LONG
                )
                val viewModel = fragment.viewModel
                // Reloads the model with the unit picked, then pops this screen.
                viewModel.load(viewModel.selectedFacultyId)
                // Popping after the snackbar is shown returns to the previous back stack entry.
                fragment.parentFragmentManager.popBackStack()
            } else {
                // On failure the fragment stays on screen and only a toast is shown.
                ViewUtils.showToast(fragment.activity, R.string.fragment_umail_send_fail)
            }
        }
    }
}

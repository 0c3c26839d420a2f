package pl.edu.velvaro.mobilny.umail

import adapters.GenericListItemContent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.ui.util.ViewUtils
import app.umail.tasks.sendMessage
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import localization.localized
import mail.UserUsosMailModel
import mail.UsosMailMessageModel
import models.obtainViewModel
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.FragmentUmailSendMessageBinding
import pl.edu.velvaro.mobilny.base.UsosFragment
import pl.edu.velvaro.mobilny.entities.mailclient.UmailSendMessageResponse
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.search.SelectFragment
import users.CurrentUser

/**
 * Writes a message to people or groups: the person it is opened for (arguments USER_ID, EMAIL,
 * NAME) and those picked on the select screen. With MESSAGE_ID it starts from that message.
 */
class UsosMailSendMessageFragment :
    UsosFragment<UsosMailSendMessageViewModel, UsosMailMessageModel>(UsosMailSendMessageViewModel::class) {
    lateinit var binding: FragmentUmailSendMessageBinding
    /** The person the screen was opened for; identified by the user id, else by the address. */
    var user: UserUsosMailModel? = null
    val recipients = mutableListOf<UserUsosMailModel>()
    private var isFilled = false

    override val titleRes: Int get() = R.string.fragment_umail_send_message_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: Bundle.EMPTY
        (args.getString("USER_ID") ?: args.getString("EMAIL"))?.let { id ->
            user = UserUsosMailModel(args.getString("NAME") ?: args.getString("EMAIL") ?: id, id)
        }
        if (savedInstanceState == null) user?.let { recipients.add(it) }
        // The select screen hands back the people and groups picked.
        parentFragmentManager.setFragmentResultListener(SelectFragment.REQUEST_KEY, this) { _, result ->
            @Suppress("DEPRECATION")
            (result.getSerializable(SelectFragment.SELECTED) as? List<*>)?.mapNotNull(::recipientOf)?.let { picked ->
                recipients.addAll(picked.filter { it !in recipients })
                showRecipients()
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUmailSendMessageBinding.inflate(inflater, container, false)
        binding.buttonAdd.setOnClickListener {
            ViewUtils.openFragment(SelectFragment(), parentFragmentManager)
        }
        showRecipients()
        return binding.root
    }

    override fun bindModel(model: UsosMailMessageModel) {
        // Filled once, so that coming back from the select screen keeps what was typed.
        if (isFilled) return
        isFilled = true
        binding.etUmailSubject.editText?.setText(model.subject)
        binding.etUmailText.editText?.setText(model.content)
        model.addressees?.filterIsInstance<GenericListItemContent>()?.forEach { recipients.add(UserUsosMailModel(it.title, it.id)) }
        showRecipients()
    }

    private fun showRecipients() {
        if (!this::binding.isInitialized) return
        binding.textViewUmailTo.text = getString(R.string.fragment_umail_to) + " " +
            recipients.joinToString(", ") { it.name }.ifEmpty { getString(R.string.fragment_umail_no_recipients) }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_send)?.isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_send) return false
        // Every field is checked, so all the errors show at once.
        val filled = listOf(
            binding.etUmailSubject to R.string.fragment_umail_validation_title_access,
            binding.etUmailText to R.string.fragment_umail_validation_text_access
        ).map { (field, access) -> checkFilled(field, access) }.all { it }
        if (recipients.isEmpty()) ViewUtils.showToast(activity, R.string.fragment_umail_validation_no_recipient)
        if (!filled || recipients.isEmpty()) {
            ViewUtils.showToast(activity, R.string.fragment_umail_validation_toast)
            return true
        }
        ViewUtils.hideKeyboard(binding.root)
        binding.sendingLayout.visibility = View.VISIBLE
        lifecycleScope.launch { sendMessage(recipients.map { it.id }, emptyList()) }
        return true
    }

    /** Sets or clears the field's error; false when it is empty. */
    private fun checkFilled(field: TextInputLayout, accessRes: Int): Boolean {
        val empty = field.editText?.text.isNullOrEmpty()
        field.error = if (empty) getString(R.string.fragment_umail_validation_inputs) else null
        if (empty) field.announceForAccessibility(getString(accessRes))
        return !empty
    }

    /** A non-empty message id means sent: the screen closes with a message; else a failure toast. */
    fun handleResponse(response: UmailSendMessageResponse?) {
        if (response?.messageId.isNullOrEmpty()) {
            ViewUtils.showToast(activity, R.string.fragment_umail_send_fail)
            return
        }
        ViewUtils.showSnackbar(binding.root, R.string.fragment_umail_send_success, Snackbar.LENGTH_LONG)
        // The history (a screen with no arguments) shows the new message.
        obtainViewModel(this, UsosMailHistoryViewModel::class, Bundle.EMPTY).refresh(true)
        parentFragmentManager.popBackStack()
    }

    companion object {
        const val MESSAGE_ID = "MESSAGE_ID"
    }
}

/** A picked person or group as a recipient; other picks (courses) are not addressable. */
internal fun recipientOf(item: Any?): UserUsosMailModel? = when (item) {
    is CurrentUser -> item.id?.let { UserUsosMailModel(item.fullName(), it) }
    is CustomUserGroup -> UserUsosMailModel(item.name, item.id)
    is PrimaryGroup -> UserUsosMailModel(item.name.localized(), item.id)
    else -> null
}

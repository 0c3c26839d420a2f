/*
 * Lists the signed-in user's written messages through the UsosListFragment flow: the view model
 * loads the model, buildItems turns each message into a row carrying the message under UMAIL and
 * its id, and createAdapter wires the row actions. Deleting runs deleteMessage on the fragment's
 * lifecycle scope, and resending opens the composer with the message id.
 */
package pl.edu.velvaro.mobilny.umail

import adapters.GenericListItemContent
import adapters.ListItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ViewUtils
import app.umail.tasks.deleteMessage
import kotlinx.coroutines.launch
import mail.UsosMailHistoryModel
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosListFragment
import ui.adapters.UmailHistoryAdapter

/** The messages the user has written; each can be deleted, or written again in the composer. */
class UsosMailHistoryFragment :
    UsosListFragment<UsosMailHistoryViewModel, UsosMailHistoryModel, ListItem>(UsosMailHistoryViewModel::class) {
    override val titleRes: Int get() = R.string.fragment_umail_history_title
    override val navItemId: Int get() = R.id.nav_usos_mail_history
    override val emptyMessageRes: Int get() = R.string.fragment_umail_history_empty
    override lateinit var recyclerView: RecyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }.also { recyclerView = it }

    override fun buildItems(model: UsosMailHistoryModel): List<ListItem> =
        model.umails.map { GenericListItemContent(it.subject, arguments = bundleOf("UMAIL" to it), id = it.id) }

    override fun createAdapter(items: List<ListItem>) = UmailHistoryAdapter(
        items,
        onMessageRemove = { lifecycleScope.launch { deleteMessage(it) } },
        onMessageResend = {
            ViewUtils.openFragment(UsosMailSendMessageFragment().apply {
                arguments = bundleOf(UsosMailSendMessageFragment.MESSAGE_ID to it)
            }, parentFragmentManager)
        }
    )

    /**
     * Lets other screens ask this list to load again.
     */
    fun reloadHistory() = reload()
}

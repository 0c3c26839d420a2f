/*
 * Deletes one message after the user confirms, shows the outcome in a snackbar and reloads the
 * history.
 */
package app.umail.tasks

import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.umail.UsosMailHistoryFragment
import pl.edu.velvaro.mobilny.usosapi.removeUserMessages

suspend fun UsosMailHistoryFragment.deleteMessage(messageId: String) {
    val isAccepted = ViewUtils.confirm(parentFragmentManager, requireContext().getString(R.string.fragment_umail_message_delete_confirmation))
    if (!isAccepted) {
        return
    }

    // Any exception thrown by the removal counts as failure instead of propagating.
    val isSuccessful = runCatching { removeUserMessages(listOf(messageId)) }.isSuccess
    val snackbarMessageId = if (isSuccessful) {
        R.string.fragment_umail_message_delete_success
    } else {
        R.string.fragment_umail_message_delete_error
    }
    ViewUtils.showSnackbar(requireView(), snackbarMessageId)
    // Reached on success and failure alike; declining returns early without reloading.
    reloadHistory()
}

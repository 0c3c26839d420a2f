/*
 * Reads the subject, content and confirmation switch from the form, sends them to the given
 * recipient lists and passes the response to handleResponse. An API error becomes a snackbar with
 * the server's message when one is given, otherwise a fixed failure text. The sending overlay is
 * hidden in every case.
 */
package app.umail.tasks

import localization.localized
import android.view.View
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.umail.UsosMailSendMessageFragment
import pl.edu.velvaro.mobilny.usosapi.ApiException
import pl.edu.velvaro.mobilny.usosapi.sendMail

suspend fun UsosMailSendMessageFragment.sendMessage(
    recipients: List<String>,
    copyRecipients: List<String>
) {
    try {
        val subject = binding.etUmailSubject.editText?.text.toString()
        val content = binding.etUmailText.editText?.text.toString()
        // The person written to is among the recipients; no entity type is sent.
        val entityType: String? = null
        val isSendingConfirmation = binding.swSendConfirm.isChecked
        sendMail(
            subject = subject,
            content = content,
            recipients = recipients.joinToString("|"),
            copyRecipients = copyRecipients.joinToString("|"),
            entityType = entityType,
            isSendingConfirmation = isSendingConfirmation,
        ).also { response -> handleResponse(response) }
    } catch (e: ApiException) {
        val message = e.error?.userMessages?.genericMessage
        if (message == null) {
            ViewUtils.showSnackbar(
                binding.root,
                R.string.fragment_umail_send_fail,
            )
        } else {
            ViewUtils.showSnackbar(
                binding.root,
                message.localized(),
            )
        }
    } finally {
        binding.sendingLayout.visibility = View.GONE
    }
}

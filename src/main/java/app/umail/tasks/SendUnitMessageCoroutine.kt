/*
 * Sends the form's subject and content to the single unit address held by the fragment, then hands
 * the response to handleSendResponse. An API error shows the server message when present, else a
 * fixed failure text, and the sending overlay is hidden either way.
 */
package app.umail.tasks

import localization.localized
import android.view.View
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.umail.UsosMailSendMessageToUnitFragment
import pl.edu.velvaro.mobilny.usosapi.ApiException
import pl.edu.velvaro.mobilny.usosapi.sendMail

suspend fun UsosMailSendMessageToUnitFragment.sendUnitMessage() {
    try {
        val subject = binding.etUmailSubject.editText?.text.toString()
        val content = binding.etUmailText.editText?.text.toString()
        // A recipient must already be chosen; a null address throws NullPointerException, which
        // the ApiException handler does not catch.
        val unitEmailAddress = recipientEmail!!
        val isSendingConfirmation = binding.swSendConfirm.isChecked
        sendMail(
            subject = subject,
            content = content,
            unitEmailAddress = unitEmailAddress,
            isSendingConfirmation = isSendingConfirmation,
        ).also { response -> UsosMailSendMessageToUnitFragment.handleSendResponse(this, response) }
    } catch (e: ApiException) {
        val message = e.error?.userMessages?.genericMessage
        if (message == null) {
            ViewUtils.showSnackbar(
                view,
                R.string.fragment_umail_send_fail,
            )
        } else {
            ViewUtils.showSnackbar(
                view,
                message.localized(),
            )
        }
    } finally {
        binding.sendingLayout.visibility = View.GONE
    }
}

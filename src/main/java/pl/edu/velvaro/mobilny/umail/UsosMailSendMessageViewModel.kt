package pl.edu.velvaro.mobilny.umail

import adapters.GenericListItemContent
import android.os.Bundle
import mail.UsosMailMessageModel
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.getUserMessage

/** A new message, or the subject, text and recipients of an earlier one (argument MESSAGE_ID) to send again. */
class UsosMailSendMessageViewModel(arguments: Bundle) : UsosViewModel<UsosMailMessageModel>(arguments) {
    override val isRefreshEnabled: Boolean get() = false
    override val isAutoRefresh: Boolean get() = false

    override suspend fun load(): UsosMailMessageModel {
        val messageId = arguments.getString(UsosMailSendMessageFragment.MESSAGE_ID) ?: return UsosMailMessageModel()
        return getUserMessage(messageId).let { message ->
            UsosMailMessageModel(message.id, message.subject, message.content,
                addressees = message.recipients.map { GenericListItemContent(it, id = it) })
        }
    }
}

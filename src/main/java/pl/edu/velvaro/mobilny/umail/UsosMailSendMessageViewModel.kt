package pl.edu.velvaro.mobilny.umail

import adapters.GenericListItemContent
import android.os.Bundle
import mail.UsosMailMessageModel
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.getBasicUserData
import pl.edu.velvaro.mobilny.usosapi.getCustomUserGroups
import pl.edu.velvaro.mobilny.usosapi.getPrimaryGroups
import pl.edu.velvaro.mobilny.usosapi.getUserMessage
import users.CurrentUser

/** A new message, or the subject, text and recipients of an earlier one (argument MESSAGE_ID) to send again. */
class UsosMailSendMessageViewModel(arguments: Bundle) : UsosViewModel<UsosMailMessageModel>(arguments) {
    override val isRefreshEnabled: Boolean get() = false
    override val isAutoRefresh: Boolean get() = false

    override suspend fun load(): UsosMailMessageModel {
        val messageId = arguments.getString(UsosMailSendMessageFragment.MESSAGE_ID) ?: return UsosMailMessageModel()
        return getUserMessage(messageId).let { message ->
            // The recipients come as ids, named as picks on the select screen are (recipientOf): a custom group, a
            // mailing group or a person; anything else (an address) keeps its id.
            val groups = getCustomUserGroups().associateBy { it.id }
            val rest = message.recipients.filter { it !in groups }
            val mailing = if (rest.isEmpty()) emptyMap() else getPrimaryGroups(rest, listOf("id", "name"))
            UsosMailMessageModel(message.id, message.subject, message.content, addressees = message.recipients.map { id ->
                val item = groups[id] ?: mailing[id] ?: runCatching { CurrentUser.fromUser(getBasicUserData(userId = id)) }.getOrNull()
                GenericListItemContent(recipientOf(item)?.name ?: id, id = id)
            })
        }
    }
}

/*
 * Loads the user's messages for the history list, keeping only the id, date, subject and status of
 * each, in the order the call returns them.
 */
package pl.edu.velvaro.mobilny.umail

import android.os.Bundle
import mail.UsosMailHistoryItemModel
import mail.UsosMailHistoryModel
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.getUserMessages

/** The signed-in user's messages, newest first. */
class UsosMailHistoryViewModel(arguments: Bundle) : UsosViewModel<UsosMailHistoryModel>(arguments) {
    override suspend fun load() =
        UsosMailHistoryModel(getUserMessages().map { UsosMailHistoryItemModel(it.id, it.date, it.subject, it.status) })
}

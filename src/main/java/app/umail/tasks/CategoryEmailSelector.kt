/*
 * Stores the email at a chosen list position as the fragment's recipient.
 */
package app.umail.tasks

import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail
import pl.edu.velvaro.mobilny.umail.UsosMailSendMessageToUnitFragment

class CategoryEmailSelector(
    private val fragment: UsosMailSendMessageToUnitFragment,
    private val categoryEmails: List<CaseCategoryEmail>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Out-of-range positions clear the recipient to null instead of throwing.
        fragment.recipientEmail = categoryEmails.getOrNull(position)?.email
    }
}

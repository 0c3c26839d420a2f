/*
 * Signs the current user off the meeting date of one cart entry. It then shows a success or error
 * snackbar on the cart fragment and reloads it.
 */
package app.meetings

import adapters.GenericListItemContent
import app.ui.util.ViewUtils
import kotlinx.coroutines.CoroutineScope
import users.CurrentUser
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.MeetingParticipant
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment
import pl.edu.velvaro.mobilny.usosapi.meetingSignOff
import app.ui.util.genderedString

class MeetingsCartSignOffCoroutine(
    val scope: CoroutineScope,
    val fragment: MeetingsCartFragment,
    val content: GenericListItemContent) {
    suspend operator fun invoke() {
        // The entry must hold a MeetingParticipant under this key. A missing or differently typed
        // value makes the cast throw before any API call.
        val item = content.arguments["MEETINGS_CART_FRAGMENT_MEETING"] as MeetingParticipant
        // Any exception from the sign-off is caught here and only picks the error message.
        val error = kotlin.runCatching {
            meetingSignOff(item.meetingDate.id)
        }.exceptionOrNull()
        val message = if (error == null) { fragment.requireContext().genderedString(CurrentUser.current()!!, MeetingsCartFragment.signOffSuccessMessage) } else { fragment.requireContext().getString(R.string.fragment_employee_meeting_cart_sign_off_error)}
        ViewUtils.showSnackbar(fragment.binding.root, message)
        // Reload runs after both outcomes, so the cart reflects the server state either way.
        fragment.reload()
    }

}

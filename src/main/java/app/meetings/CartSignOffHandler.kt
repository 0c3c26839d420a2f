/*
 * Signs a cart entry off by launching a coroutine in the fragment's lifecycle scope, so the work
 * is cancelled when that lifecycle ends.
 */
package app.meetings

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import adapters.GenericListItemContent
import pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment

class CartSignOffHandler(
    val fragment: MeetingsCartFragment
) : Function1<GenericListItemContent, Unit> {
    override fun invoke(content: GenericListItemContent) {
        fragment.lifecycleScope.launch { MeetingsCartSignOffCoroutine(this, fragment, content)() }
    }
}

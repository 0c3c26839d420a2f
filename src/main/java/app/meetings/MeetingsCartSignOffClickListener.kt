/*
 * Hands the clicked cart entry to the owner's sign-off handler, if one is set.
 */
package app.meetings

import adapters.GenericListItemContent
import android.view.View

class MeetingsCartSignOffClickListener(
    private val owner: MeetingCartItemView,
    private val item: GenericListItemContent
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onSignOffItemClickHandler?.invoke(item)
    }
}

/*
 * Shows sent-mail history rows as UmailHistoryItemView cards and routes their remove and resend
 * actions to caller callbacks. onCreateViewHolder builds the custom view for view type 2, and
 * onBindViewHolder fills it from the serialized model in each item's Bundle. Other view types are
 * delegated to GenericListAdapter. Row clicks are not used, so the base adapter gets an empty
 * click handler.
 */
package ui.adapters

import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.umail.ui.UmailHistoryItemView
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.transition.ChangeBounds
import mail.UsosMailHistoryItemModel
import androidx.interpolator.view.animation.FastOutLinearInInterpolator

open class UmailHistoryAdapter(
        values: List<ListItem>,
        private val onMessageRemove: (String) -> Unit,
        private val onMessageResend: (String) -> Unit
) : GenericListAdapter(values, {}) {

    class HistoryViewHolder(val mailView: UmailHistoryItemView) : RecyclerView.ViewHolder(mailView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HistoryViewHolder -> {
                // The "UMAIL" argument must hold a UsosMailHistoryItemModel; a missing or
                // differently typed value makes this cast throw.
                val itemContent = items[position] as GenericListItemContent
                val umail =
                        itemContent.arguments.getSerializable("UMAIL")
                                as UsosMailHistoryItemModel
                holder.mailView.setInfoAboutUmail(umail)
                // Callbacks are set on every bind, so recycled views always carry this adapter's
                // handlers; the view decides which String it passes to them.
                holder.mailView.onMessageRemove = onMessageRemove
                holder.mailView.onResend = onMessageResend
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Content rows get an animated history view
            2 -> {
                val mailView = UmailHistoryItemView(parent.context)
                mailView.layoutParams = createLayoutParams()
                val transition = TransitionSet().apply {
                    addTransition(ChangeBounds())
                    setDuration(500)
                    setInterpolator(FastOutLinearInInterpolator())
                }
                // A delayed ChangeBounds transition of 500 ms is started on the new view, so its
                // bounds changes animate with a fast-out-linear-in curve.
                TransitionManager.beginDelayedTransition(mailView, transition)
                HistoryViewHolder(mailView)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }
}

/*
 * Shows one mail history entry. The constructor inflates the item layout into this frame and
 * gathers its children into a binding. setInfoAboutUmail then fills in the subject, formatted date
 * and localized status, tags the view with the message id, and wires the resend and delete icons
 * to onResend and onMessageRemove. Both callbacks must be assigned before either icon is tapped,
 * or Kotlin throws UninitializedPropertyAccessException.
 */
package app.umail.ui

import localization.localized
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.util.DateUtils
import androidx.viewbinding.ViewBindings
import mail.UsosMailHistoryItemModel
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.mailclient.UmailStatus

class UmailHistoryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val binding: UmailHistoryItemBinding
    lateinit var onResend: (String) -> Unit
    lateinit var onMessageRemove: (String) -> Unit

    init {
        val inflater  = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot false and calling addView attaches the layout once. Its root
        // must be a FrameLayout, or the cast passed to the binding fails.
        val view = inflater.inflate(R.layout.fragment_umail_history_item, this, false)
        addView(view)

        // Looks up a required child of the inflated layout; a missing one fails with its resource name.
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById(view, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        binding = UmailHistoryItemBinding(
            view as FrameLayout,
            imgDelete = requireChild<ImageView>(R.id.imgUmailHistoryItemDelete),
            imgResend = requireChild<ImageView>(R.id.imgUmailHistoryItemResend),
            date = requireChild<TextView>(R.id.textViewUmailHistoryItemDate),
            status = requireChild<TextView>(R.id.textViewUmailHistoryItemStatus),
            label = requireChild<TextView>(R.id.textViewUmailHistoryItemStatusLabel),
            title = requireChild<TextView>(R.id.textViewUmailHistoryItemTitle),
            requireChild<ConstraintLayout>(R.id.umail_history_container)
        )
    }

    fun setInfoAboutUmail(umail: UsosMailHistoryItemModel) {
        tag = umail.id
        with(binding) {
            title.text = umail.subject
            // When parsing yields null, the date text is set to null instead of a formatted
            // string.
            val parsedDate = DateUtils.parseCalendar(umail.date, listOf("yyyy-MM-dd'T'HH:mm:ss"))?.time
            date.text = parsedDate?.let { DateUtils.formatDate(it, "yyyy-MM-dd HH:mm:ss") }
            status.text = UmailStatus.getValue(umail.status).localized()

            // Each listener captures this item's id, so rebinding the view to another item
            // replaces both listeners.
            imgResend.setOnClickListener { onResend(umail.id) }
            imgDelete.setOnClickListener { onMessageRemove(umail.id) }
        }
    }
}

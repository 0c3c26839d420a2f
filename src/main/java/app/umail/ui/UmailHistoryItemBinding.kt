package app.umail.ui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of a mail history row (layout fragment_umail_history_item), as UmailHistoryItemView looks them up. */
class UmailHistoryItemBinding(
    val root: FrameLayout,
    val imgDelete: ImageView,
    val imgResend: ImageView,
    val date: TextView,
    val status: TextView,
    val label: TextView,
    val title: TextView,
    val container: ConstraintLayout
)

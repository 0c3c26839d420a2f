package app.meetings

import adapters.GenericListItemContent
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.edu.po.mobilny.databinding.RegistrationsMeetingsCartItemBinding

/** Row of the cart: one registration. The adapter sets the handlers once, the listeners read them at click time. */
class MeetingCartItemView(context: Context) : FrameLayout(context) {
    val binding = RegistrationsMeetingsCartItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var signOffHandler: ((GenericListItemContent) -> Unit)? = null
    private var noteHandler: ((String) -> Unit)? = null
    val onSignOffItemClickHandler get() = signOffHandler
    val onNoteClickHandler get() = noteHandler

    fun setOnSignOffItemClickHandler(handler: (GenericListItemContent) -> Unit) { signOffHandler = handler }

    fun setOnNoteClickHandler(handler: (String) -> Unit) { noteHandler = handler }
}

/*
 * Builds the row view for one meeting date: it inflates the date layout into itself, binds each
 * required child by id, and holds the sign-in and sign-off callbacks. MeetingDatesAdapter assigns
 * both callbacks once when it creates the view and fills the binding's views on every bind.
 * SignInClickListener and SignOffClickListener call whichever callback the view holds when a
 * button is pressed.
 */
package app.meetings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import pl.edu.po.mobilny.databinding.RegistrationsMeetingDateBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import app.ui.util.ViewUtils
import androidx.viewbinding.ViewBindings

class MeetingDateItemView(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
  val binding: RegistrationsMeetingDateBinding

  init {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // Inflating with attachToRoot false and then adding the result makes the layout root the
    // single child of this FrameLayout rather than merging it in.
    val view = inflater.inflate(R.layout.registrations_meeting_dates_item, this, false)
    addView(view)

    // Finds a child view that the layout must contain, failing with its resource name otherwise
    fun <T : View> requireChild(id: Int): T {
      // The cast is unchecked, so a view of the wrong type under an id fails only where the result
      // is passed to the binding constructor.
      @Suppress("UNCHECKED_CAST")
      return ViewBindings.findChildViewById(view, id) as T?
        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    // The arguments are positional and must keep the binding constructor's parameter order; the
    // root cast requires the layout's top element to be a FrameLayout, and any absent id stops
    // construction with the exception above.
    binding = RegistrationsMeetingDateBinding(
      view as FrameLayout,
      requireChild(R.id.btnExpand),
      requireChild(R.id.btnLocation),
      requireChild(R.id.btnMeetingCartSignIn),
      requireChild(R.id.btnMeetingCartSignInInactive),
      requireChild(R.id.btnMeetingCartSignOff),
      requireChild(R.id.btnMeetingCartSignOffInactive),
      requireChild(R.id.container),
      requireChild(R.id.divider2),
      requireChild(R.id.divider3),
      requireChild(R.id.divider5),
      requireChild(R.id.divider6),
      requireChild(R.id.divider7),
      requireChild(R.id.divider8),
      requireChild(R.id.dividerGuide),
      requireChild(R.id.leftGuide),
      requireChild(R.id.meetingDatesExpandedContainer),
      requireChild(R.id.rightGuide),
      requireChild(R.id.statusGroup),
      requireChild(R.id.textViewDate),
      requireChild(R.id.textViewDescription),
      requireChild(R.id.textViewDescriptionLabel),
      requireChild(R.id.textViewLocationBuildingName),
      requireChild(R.id.textViewLocationRoomNumber),
      requireChild(R.id.textViewOccupancyLimit),
      requireChild(R.id.textViewOccupancyLimitLabel),
      requireChild(R.id.textViewRegistrationDateFrom),
      requireChild(R.id.textViewRegistrationDateTo),
      requireChild(R.id.textViewRegistrationDatesLabel),
      requireChild(R.id.textViewReserveOccupancyLimit),
      requireChild(R.id.textViewReserveOccupancyLimitLabel),
      requireChild(R.id.textViewStatus),
      requireChild(R.id.textViewStatusLabel)
    )
    binding.btnExpand.setOnClickListener(MeetingDateExpandClickListener(this))
    ViewUtils.setClickableBackground(binding.container, context, true)
  }

  /**
   * Both callbacks start with default actions, so a button clicked before the adapter assigns
   * handlers still has something to call.
   */
  var onSignInItemClickHandler: (MeetingDate, MeetingDatesModel) -> Unit = NoOpDateSelectionAction
  var onSignOffItemClickHandler: (MeetingDate) -> Unit = NoopMeetingDateAction

  /**
   * JvmName renames these setters on the JVM because the var properties already generate setters
   * with the same names and signatures.
   */
  @JvmName("assignSignInHandler")
  fun setOnSignInItemClickHandler(handler: (MeetingDate, MeetingDatesModel) -> Unit) { onSignInItemClickHandler = handler }

  @JvmName("assignSignOffHandler")
  fun setOnSignOffItemClickHandler(handler: (MeetingDate) -> Unit) { onSignOffItemClickHandler = handler }
}

package app.meetings.participants

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ViewUtils
import app.util.BundleBuilder
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.components.PersonView
import users.CurrentUser

class ParticipantsAdapter(
    private val context: Context,
    private val items: List<CurrentUser>,
    private val onItemClick: (Bundle) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PersonViewHolder(
        val personView: PersonView
    ) : RecyclerView.ViewHolder(personView)

    override fun getItemCount(): Int = items.size

    /**
     * Every row is a PersonView, so a single view type suffices.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view built in code has no layout params; these make each row fill the list's width.
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        val view = PersonView(context).apply { setLayoutParams(layoutParams) }
        return PersonViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = items[position]
        (holder as PersonViewHolder).personView.apply {
            // Title alone for anyone but KIND_AC_TEACHER; title plus detail for a teacher with
            // both; detail alone when there is no title; otherwise empty. A teacher with a title
            // but no detail also gets an empty line.
            val secondaryContent =
                if (!element.title?.text().isNullOrBlank() && element.kind != CurrentUser.KIND_AC_TEACHER) {
                    element.title?.text()
                } else if (!element.title?.text().isNullOrBlank() && element.kind == CurrentUser.KIND_AC_TEACHER && !element.detail.isNullOrBlank()) {
                    context.getString(
                        R.string.fragment_employee_meeting_participant_adding_from_usos_ac_teacher_identity_details,
                        element.title?.text(),
                        element.detail
                    )
                } else if (element.title?.text().isNullOrBlank() && !element.detail.isNullOrBlank()) {
                    context.getString(
                        R.string.fragment_employee_meeting_participant_adding_from_usos_user_identity_details,
                        element.detail
                    )
                } else ""
            bind(
                element,
                secondaryContent
            )
            // The whole element is handed on in a bundle under this key, then the keyboard is
            // hidden.
            setOnPersonClickListener {
                onItemClick(
                    BundleBuilder.build("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_SELECTED_PARTICIPANT" to element)
                )
                ViewUtils.hideKeyboard(this)
            }
            ViewUtils.initPersonView(this, this@ParticipantsAdapter.context, true)
        }
    }
}

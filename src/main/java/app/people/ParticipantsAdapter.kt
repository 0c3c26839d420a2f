/*
 * Adapts either group participants or a list of substantiations for list and spinner views, and a
 * mode flag chooses the behavior of every override. In participant mode the values go to the
 * ArrayAdapter itself, and data holds the FragmentManager that click handlers cast back. In
 * substantiation mode the superclass list stays empty, so each override reads data directly. Each
 * constructor sets mode and data together, and every branch casts data unchecked, so the two must
 * match.
 */
package app.people

import localization.localized
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.components.PersonView
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation

class ParticipantsAdapter : ArrayAdapter<Any> {

    // Mode 0: group participants, data is the FragmentManager; mode 1: substantiation list, data is the list
    val data: Any
    val mode: Int

    /**
     * Resource id -1 is passed because getView builds PersonView rows itself in this mode and
     * never inflates a superclass layout.
     */
    constructor(context: Context, fragmentManager: FragmentManager,
            values: Array<GroupParticipant>) :
            super(context, -1, values.toList()) {
        this.mode = 0
        this.data = fragmentManager
    }

    /**
     * No items reach the superclass, which still inflates the spinner layout. Its text, filled
     * from the overridden getItem, is then replaced by the localized name.
     */
    constructor(context: Context, values: List<Substantiation>) :
            super(context, R.layout.support_simple_spinner_dropdown_item) {
        this.mode = 1
        this.data = values
    }

    override fun getCount(): Int {
        return when (mode) {
            1 -> (data as List<*>).size
            else -> super.getCount()
        }
    }

    override fun getDropDownView(position: Int, view: View?, parent: ViewGroup): View {
        return when(mode) {
            1 -> (super.getDropDownView(position, view, parent) as TextView).apply {
                this.text = ((data as List<Substantiation>)[position].name).localized()
            }
            else -> super.getDropDownView(position, view, parent)
        }
    }

    override fun getItem(position: Int): Any? {
        return when (mode) {
            1 -> (data as List<Substantiation>)[position]
            else -> super.getItem(position)
        }
    }

    /**
     * Positions double as ids, so the third substantiation gets id 2.
     */
    override fun getItemId(position: Int): Long {
        return when (mode) {
            1 -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        return when (mode) {
            0 -> {
                val participant = getItem(position) as GroupParticipant
                // A recycled row is reused only when it is already a PersonView; otherwise the
                // adapter's context must be a FragmentActivity.
                val personView = view as? PersonView ?:
                        PersonView(context as FragmentActivity)

                personView.apply {
                    bind(participant.person, participant.role)
                    // Both handlers are set on every bind, so a recycled row drops the previous
                    // participant's callbacks.
                    setOnMailClickListener(MailPersonClickHandler(this, this@ParticipantsAdapter, participant))
                    setOnPersonClickListener(PersonClickHandler(this@ParticipantsAdapter, participant))
                    // The same dp8 size goes on the left and right, while the view's own top and
                    // bottom padding are kept.
                    val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.dp8)
                    setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
                }
            }
            else -> (super.getView(position, view, parent) as TextView).apply {
                // Only the left padding of the inflated spinner item is cleared.
                this.setPadding(0, this.paddingTop, this.paddingRight, this.paddingBottom)
                this.text = ((data as List<Substantiation>)[position].name).localized()
            }
        }
    }

}

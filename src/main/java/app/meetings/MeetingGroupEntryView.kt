/*
 * A LinearLayout that inflates a single group-entry row into itself and fills it from a Group. One
 * line shows the localized course name. The other joins the localized class type with a formatted
 * group-number label.
 */
package app.meetings

import localization.localized
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import pl.edu.po.mobilny.databinding.MeetingItemGroupEntryBinding
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.groups.Group

class MeetingGroupEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, null, defStyle) {

    private val binding: MeetingItemGroupEntryBinding

    init {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        // The row is inflated with attachToRoot set to false and then added explicitly, so the
        // binding can be bound to the inflated root view itself.
        val view = inflater.inflate(
            R.layout.meeting_item_group_entry,
            this,
            false
        )

        addView(view)

        binding = MeetingItemGroupEntryBinding.bind(view)
    }

    fun setItem(group: Group) {
        binding.textViewCourseName.text = group.courseName.localized()
        // If the localized class type is null, listOfNotNull drops it and only the group label
        // remains; otherwise joinToString separates the two parts with a comma and a space.
        binding.textViewDescription.text = listOfNotNull(
            group.classType.localized(),
            context.getString(
                R.string.fragment_groups_list_group_text,
                group.groupNumber
            ),
        ).joinToString()
    }
}

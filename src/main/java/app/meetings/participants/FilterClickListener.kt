/*
 * Chip click handler that asks the fragment's view model, reached through the binder, to change to
 * this filter.
 */
package app.meetings.participants

import android.view.View
import pl.edu.velvaro.mobilny.entities.meetings.ListType

class FilterClickListener(val binder: FilterChipBinder, val filter: ListType) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = binder.fragment
        fragment.viewModel.changeFilter(filter)
    }
}

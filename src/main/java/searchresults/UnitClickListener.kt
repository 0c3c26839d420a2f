/*
 * Click listener for an employee's unit: builds a [UnitFragment] carrying the employee's unit id
 * under "UNIT_ID" and opens it in the given [FragmentManager].
 */
package searchresults

import android.view.View
import androidx.fragment.app.FragmentManager
import app.search.items.ListItemEmployee
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.units.UnitFragment
import androidx.core.os.bundleOf

class UnitClickListener(val employee: ListItemEmployee, private val host: FragmentManager) : View.OnClickListener {
    /**
     * Listen for clicks on a search result for a unit. Opens the Unit fragment
     */
    override fun onClick(view: View) {
        // A blank unit id leaves the click without effect.
        if (employee.unitId.isNotBlank()) {
            val fragment = UnitFragment().apply {
                setArguments(
                    bundleOf("UNIT_ID" to employee.unitId)
                )
            }
            ViewUtils.openFragment(fragment, host)
        }
    }
}

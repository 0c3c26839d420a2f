package searchresults

import android.view.View
import androidx.fragment.app.r_2
import app.search.items.ListItemEmployee
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.units.UnitFragment
import app.bundle.BundleBuilder

class UnitClickListener(val unit: ListItemEmployee, private val host: r_2) : View.OnClickListener {
    /**
     * Listen for clicks on a search result for a unit. Opens the Unit fragment
     */
    override fun onClick(view: View) {
        // An empty or whitespace-only unit id leaves nothing to open, so the click is ignored.
        if (unit.unitId.isNotBlank()) {
            val fragment = UnitFragment().apply {
                e1(
                    BundleBuilder.bundleOf("UNIT_ID" to unit.unitId)
                )
            }
            ViewUtils.openFragment(fragment, host)
        }
    }
}

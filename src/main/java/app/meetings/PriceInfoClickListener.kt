package app.meetings

import localization.localized
import android.view.View
import app.ui.util.DetailUtils
import pl.edu.velvaro.mobilny.entities.LangDict

class PriceInfoClickListener(
    val price: Float?,
    val limit: Float?,
    val dict: LangDict,
    val holder: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks do nothing when price or limit is zero. Past this check, both must be non-null.
        if (price == null || limit == null || price == 0f || limit == 0f) return

        DetailUtils.show(
            price!!,
            limit!!,
            dict.localized(),
            holder.context
        )
    }
}

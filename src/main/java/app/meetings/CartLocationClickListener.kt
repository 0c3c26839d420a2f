/*
 * Opens the detail view for a cart row's location, passing its coordinates and the localized name
 * from dict. It uses the holder view's context, not the clicked view's.
 */
package app.meetings

import localization.localized
import android.view.View
import app.ui.util.DetailUtils
import pl.edu.velvaro.mobilny.entities.LangDict

class CartLocationClickListener(
    val latitude: Float?,
    val longitude: Float?,
    val dict: LangDict,
    val holder: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks do nothing when a coordinate is missing or zero.
        if (latitude == null || longitude == null || latitude == 0f || longitude == 0f) return

        DetailUtils.show(
            latitude,
            longitude,
            dict.localized(),
            holder.context
        )
    }
}

package searchresults

import android.view.View
import app.search.items.MoreInfoItem

class ActionClickListener(private val item: MoreInfoItem) : View.OnClickListener {

    /**
     * Runs the item's "more" action on click
     */
    override fun onClick(view: View) {
        // Every click is handed to the item; this listener makes no checks.
        item.more()
    }
}

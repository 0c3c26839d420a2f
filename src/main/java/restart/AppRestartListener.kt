package restart

import android.app.Activity
import android.content.DialogInterface
import android.content.ContextWrapper
import android.content.Context

/** Restarts the app's screen, so that a new theme or language (applied as it starts) takes effect. */
class AppRestartListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        var c = context
        while (c !is Activity && c is ContextWrapper) c = c.baseContext
        (c as? Activity)?.recreate()
    }
}

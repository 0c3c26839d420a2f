package themes

import android.content.Context
import android.util.TypedValue

/** Reads attributes of the context's theme. */
object ThemeResolver {
    fun resolve(context: Context, attr: Int): TypedValue? =
        TypedValue().takeIf { context.theme.resolveAttribute(attr, it, true) }

    fun resolveOrThrow(context: Context, attr: Int, who: String?): Int =
        resolve(context, attr)?.data
            ?: throw IllegalArgumentException("$who needs the theme attribute ${context.resources.getResourceName(attr)}")
}

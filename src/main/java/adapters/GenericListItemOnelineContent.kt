/*
 * Describes a one-line row holding a title, keywords and its own default Bundle.
 */
package adapters

import android.os.Bundle

data class GenericListItemOnelineContent(
        var title: String,
        var keywords: List<String> = emptyList(),
        var arguments: Bundle = Bundle(),
        override val header: Any? = null) : ListItem

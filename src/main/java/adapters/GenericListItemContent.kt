/*
 * Describes a list row with a title, optional descriptions, keywords and arguments; each default
 * Bundle is a separate new one.
 */
package adapters

import android.os.Bundle

data class GenericListItemContent(
        var title: String,
        var description: String = "",
        var subDescription: String? = null,
        var keywords: List<String> = emptyList(),
        var arguments: Bundle = Bundle(),
        override val header: Any? = null,
        var id: String = "") : ListItem

/*
 * Base for timetable list entries; each entry is tagged with a TimetableItemType and reports no
 * payload.
 */
package app.timetable

import adapters.ListItem
import pl.edu.velvaro.mobilny.meetingstimetable.TimetableItemType

internal abstract class TimetableListItem(
    val itemType: TimetableItemType
) : ListItem {

    override fun payload(): Any? = null
}

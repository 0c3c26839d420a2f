package app.umail.tasks

import app.model.Faculty
import app.util.StringUtils

/**
 * Casts both values to Faculty and orders them by the sort key of their names.
 */
class ValueComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        StringUtils.toLocalizedSortKey((a as Faculty).name),
        StringUtils.toLocalizedSortKey((b as Faculty).name)
    )
}

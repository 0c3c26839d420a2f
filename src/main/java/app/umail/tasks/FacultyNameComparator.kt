/*
 * Orders items by localized faculty name; non-Faculty items throw ClassCastException.
 */
package app.umail.tasks

import localization.localized
import app.model.Faculty

class FacultyNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        ((a as Faculty).name).localized(),
        ((b as Faculty).name).localized()
    )
}

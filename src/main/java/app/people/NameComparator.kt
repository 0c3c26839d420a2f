/*
 * Orders NamedEntry items by name without regard to case, uppercasing both names in the locale
 * from LocaleProvider.
 */
package app.people

import locale.LocaleProvider
import models.NamedEntry

class NameComparator<T : Any?> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as NamedEntry).name.uppercase(LocaleProvider.locale()),
                                   (b as NamedEntry).name.uppercase(LocaleProvider.locale()))
    }
}

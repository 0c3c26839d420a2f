/*
 * Orders elements by their CustomUserGroup name, and an element of any other type fails the cast.
 */
package app.search.tasks

import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup

class CustomUserGroupNameComparator<T> : java.util.Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as CustomUserGroup).name, (b as CustomUserGroup).name)
}

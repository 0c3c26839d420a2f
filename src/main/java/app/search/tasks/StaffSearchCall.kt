/*
 * Searches users among current staff and teachers for the fragment's query, in the current
 * language, returning the given fields.
 */
package app.search.tasks

import locale.LocaleProvider
import pl.edu.velvaro.mobilny.search.SelectFragment
import pl.edu.velvaro.mobilny.usosapi.searchUsers

class StaffSearchCall(
    private val fragment: SelectFragment,
    private val page: Int,
    private val fields: List<String>
) {
    /**
     * Page 3 passes 20 and 60.
     */
    suspend operator fun invoke() = searchUsers(
        LocaleProvider.languageTag(), fragment.query, "current_staff|current_teachers", 20,
        page * 20, fields
    )
}

/*
 * Searches current students for the fragment's query in the current language, one page of 20,
 * returning the given fields.
 */
package app.search.tasks

import locale.LocaleProvider
import pl.edu.velvaro.mobilny.search.SelectFragment
import pl.edu.velvaro.mobilny.usosapi.searchUsers

class StudentSearchCall(
    private val fragment: SelectFragment,
    private val page: Int,
    private val fields: List<String>
) {
    /**
     * Page 0 passes 20 and 0.
     */
    suspend operator fun invoke() = searchUsers(
        LocaleProvider.languageTag(), fragment.query, "current_students", 20,
        page * 20, fields
    )
}

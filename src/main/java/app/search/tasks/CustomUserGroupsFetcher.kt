/*
 * Delegates to getCustomUserGroups with no arguments and returns its result unchanged.
 */
package app.search.tasks

import pl.edu.velvaro.mobilny.usosapi.getCustomUserGroups

suspend fun CustomUserGroupsFetcher() = getCustomUserGroups()

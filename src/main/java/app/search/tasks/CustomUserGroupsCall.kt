/*
 * Wraps the fetch of custom user groups as a callable suspend object.
 */
package app.search.tasks

import pl.edu.velvaro.mobilny.usosapi.getCustomUserGroups

class CustomUserGroupsCall {
    suspend operator fun invoke() = getCustomUserGroups()
}

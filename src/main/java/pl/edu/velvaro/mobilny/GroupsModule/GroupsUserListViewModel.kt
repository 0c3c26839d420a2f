/*
 * Loads the user's custom groups through getCustomUserGroups, keeps only the id and name of each
 * as a NamedEntry, and turns refresh on for its screen.
 */
package pl.edu.velvaro.mobilny.GroupsModule

import android.os.Bundle
import models.NamedEntry
import models.UserGroupsModel
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.getCustomUserGroups

class GroupsUserListViewModel(
    arguments: Bundle,
) : UsosViewModel<UserGroupsModel>(arguments) {
    override val isRefreshEnabled = true

    override suspend fun load(): UserGroupsModel {
        val groups = getCustomUserGroups()
        return UserGroupsModel(groups.map { NamedEntry(it.id, it.name) })
    }
}

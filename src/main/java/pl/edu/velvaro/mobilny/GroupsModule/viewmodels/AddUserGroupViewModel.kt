/*
 * Builds and edits a custom user group. load fetches three things at once: the names of the user's
 * custom groups, the search results, and the edited group when the arguments carry a group id. It
 * then merges them into one model. search reruns the shared search view model with a new query and
 * swaps only the search part of the current model. save sends the model's trimmed name and its
 * chosen entities, split by type, to the API.
 */
package pl.edu.velvaro.mobilny.GroupsModule.viewmodels

import android.os.Bundle

import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.groups.CustomGroup
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.entities.users.User
import pl.edu.velvaro.mobilny.search.SearchViewModel
import pl.edu.velvaro.mobilny.usosapi.async
import pl.edu.velvaro.mobilny.usosapi.getCustomGroup
import pl.edu.velvaro.mobilny.usosapi.getCustomUserGroups
import pl.edu.velvaro.mobilny.usosapi.saveCustomGroup

import mail.AddUserGroupModel

class AddUserGroupViewModel(arguments: Bundle) : UsosViewModel<AddUserGroupModel> (arguments) {

    val userGroupId = arguments.getString("USER_GROUP_ID")
    val searchViewModel = SearchViewModel(arguments)

    override suspend fun load(): AddUserGroupModel {
        val userGroupsAsync = async{getCustomUserGroups().map { it.name }}
        val searchAsync = async {searchViewModel.load()}
        // userGroupId is null for a new group, so nothing is fetched, and both userGroup and the
        // starting members stay empty.
        val userGroupAsync = async {userGroupId?.let{getCustomGroup(it)}}

        val userGroup: CustomGroup? = userGroupAsync.await()
        val search = searchAsync.await()
        val userGroups = userGroupsAsync.await()


        // An edited group starts with its own members chosen.
        val members = userGroup?.run { users + customGroups + primaryGroups + emails }.orEmpty()
        return AddUserGroupModel(userGroup, search, members, userGroups)
    }

    /** Looks for people to add, keeping the name and the members chosen so far. */
    fun search(query: String) {
        launchUpdate {
            // The query is kept on the shared search view model, so its later loads use it too.
            searchViewModel.query = query
            val found = searchViewModel.load()
            model.value?.copy(searchModel = found)
        }
    }

    /** Creates the group, or updates the edited one, with the model's name and members. */
    suspend fun save(model: AddUserGroupModel) = saveCustomGroup(
        groupId = model.groupEntity?.id,
        name = model.name.trim(),
        users = model.selectedEntities.filterIsInstance<User>().mapNotNull { it.id },
        customGroups = model.selectedEntities.filterIsInstance<CustomGroup>().map { it.id },
        primaryGroups = model.selectedEntities.filterIsInstance<PrimaryGroup>().map { it.id },
        emails = model.selectedEntities.filterIsInstance<String>(),
    )

    /**
     * The screen-level search is turned off; people are found through search instead.
     */
    override val isSearchEnabled: Boolean
        get() = false
}

package pl.edu.velvaro.mobilny.GroupsModule.viewmodels

import android.os.Bundle

import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.groups.CustomGroup
import pl.edu.velvaro.mobilny.search.SearchViewModel
import pl.edu.velvaro.mobilny.usosapi.async
import pl.edu.velvaro.mobilny.usosapi.getCustomGroup
import pl.edu.velvaro.mobilny.usosapi.getCustomUserGroups

import mail.AddUserGroupModel

/**
 * Requests started in load run concurrently; none is awaited until all three are launched.
 */
class AddUserGroupViewModel(arguments: Bundle) : UsosViewModel<AddUserGroupModel> (arguments) {

    val userGroupId = arguments.getString("USER_GROUP_ID")
    val searchViewModel = SearchViewModel(arguments)

    override suspend fun load(): AddUserGroupModel {
        val userGroupsAsync = async{getCustomUserGroups().map { it.name }}
        val searchAsync = async {searchViewModel.load()}
        // With no USER_GROUP_ID nothing is fetched and the model gets a null group.
        val userGroupAsync = async {userGroupId?.let{getCustomGroup(it)}}

        val userGroup: CustomGroup? = userGroupAsync.await()
        val search = searchAsync.await()
        val userGroups = userGroupsAsync.await()


        // The third argument is always an empty list here.
        return AddUserGroupModel(userGroup, search, listOf(), userGroups)
    }

    override val isSearchEnabled: Boolean
        get() = false
}

/*
 * Shows the user's own groups sorted by name and wires callbacks to edit, delete and add them.
 * createContentView must run first, because recyclerView reads through localBinding. buildItems
 * then supplies the rows, createAdapter attaches the edit and delete callbacks, and bindModel
 * wires the add button.
 */
package pl.edu.velvaro.mobilny.GroupsModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.GenericListItemContent
import adapters.ListItem
import pl.edu.po.mobilny.databinding.FragmentGroupsUserListBinding
import groupadapters.UserGroupsAdapter
import app.people.AddUserGroupClickListener
import app.people.NameComparator
import models.UserGroupsModel
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosListFragment
import pl.edu.velvaro.mobilny.usosapi.removeUserGroup
import app.ui.util.ViewUtils

class GroupsUserListFragment :
    UsosListFragment<GroupsUserListViewModel, UserGroupsModel, ListItem>(
        GroupsUserListViewModel::class,
    ) {
    override val navItemId: Int
        get() = R.id.nav_groups_user
    override val titleRes: Int
        get() = R.string.fragment_groups_user_list_title
    override val emptyMessageRes: Int
        get() = R.string.fragment_groups_user_list_no_groups
    override val searchHintRes: Int
        get() = R.string.fragment_groups_user_find_groups_hint

    /**
     * Assigned in createContentView. Reading recyclerView before that throws.
     */
    lateinit var localBinding: FragmentGroupsUserListBinding

    override val recyclerView: RecyclerView
        get() = localBinding.recyclerView

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing true attaches the inflated layout to container at once. Its root is still
        // returned to the caller.
        localBinding = FragmentGroupsUserListBinding.inflate(inflater, container, true)

        recyclerView.layoutManager = LinearLayoutManager(inflater.context)

        return localBinding.root
    }

    override fun buildItems(model: UserGroupsModel): List<ListItem> {
        // Each row shows the name as both title and subtitle, and its bundle holds the whole entry
        // under "USER_GROUP".
        return model.groups.sortedWith(NameComparator()).map {
            GenericListItemContent(
                it.name,
                it.name,
                arguments = bundleOf(
                    "USER_GROUP" to it,
                ),
            )
        }
    }

    override fun bindModel(model: UserGroupsModel) {
        // This runs on every bind. setOnClickListener replaces the earlier listener, so repeated
        // binds do not stack handlers.
        localBinding.btnAddUserGroup.setOnClickListener(AddUserGroupClickListener(this))
    }

    override fun createAdapter(elements: List<ListItem>): RecyclerView.Adapter<*> {
        return UserGroupsAdapter(
            elements,
            {
                // The edit callback puts its value under "USER_GROUP_ID" and opens the form
                // through navigationFragmentManager.
                val fragment = AddUserGroupFragment().apply {
                    arguments = bundleOf("USER_GROUP_ID" to it)
                }
                ViewUtils.openFragment(fragment, navigationFragmentManager)
            },
            {
                // asks for confirmation, deletes the group and reports the outcome
                lifecycleScope.launchWhenStarted {
                    // launchWhenStarted suspends this block while the fragment is below the
                    // started state. The confirmation dialog also suspends it until the user
                    // answers.
                    val isConfirmed = ViewUtils.confirm(
                        navigationFragmentManager,
                        context.getString(R.string.fragment_groups_delete_confirmation)
                    )
                    // Declining ends the block with nothing removed, no reload and no snackbar.
                    if (!isConfirmed)
                        return@launchWhenStarted

                    // runCatching turns any exception from removeUserGroup into a failed result,
                    // so the user sees the error message and the exception does not escape the
                    // coroutine.
                    val result = runCatching { removeUserGroup(it) }
                    val message = when (result.isSuccess) {
                        true -> R.string.fragment_groups_delete_success
                        false -> R.string.fragment_groups_delete_error
                    }

                    // The list reloads after both success and failure, before the snackbar
                    // appears.
                    reload()
                    ViewUtils.showSnackbar(localBinding.root, message)
                }
            },
        )
    }
}

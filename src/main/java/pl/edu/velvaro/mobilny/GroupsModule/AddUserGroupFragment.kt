/*
 * A screen for editing a user group: it lists the group's chosen members above people found by a
 * search, and a tap moves an entity between the two lists through the model's toggle. While the
 * view exists, an action mode replaces the toolbar and the drawer stays locked. The action mode
 * carries the search field, which sends submitted queries to the view model, and the save item,
 * which checks the name before the view model saves. The model is bound on each update, starting
 * the action mode only once, and it is dropped when the fragment is removed.
 */
package pl.edu.velvaro.mobilny.GroupsModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import adapters.GenericListItemContent
import adapters.GenericListItemSection
import adapters.ListItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.ViewUtils
import java.io.Serializable
import kotlinx.coroutines.launch
import localization.localized
import mail.AddUserGroupModel
import models.obtainViewModel
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.FragmentAddUserGroupBinding
import pl.edu.velvaro.mobilny.GroupsModule.viewmodels.AddUserGroupViewModel
import pl.edu.velvaro.mobilny.base.UsosListFragment
import pl.edu.velvaro.mobilny.entities.groups.CustomGroup
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.entities.users.User
import users.CurrentUser

/**
 * The fragment is also the callback for its own action mode, so the menu it inflates and the
 * clicks on it come back here.
 */
class AddUserGroupFragment : UsosListFragment<AddUserGroupViewModel, AddUserGroupModel, Any>(
        AddUserGroupViewModel::class,
), ActionMode.Callback {
    override val navItemId: Int
        get() = R.id.nav_none

    override val emptyMessageRes: Int
        get() = R.string.message_no_results

    override val emptyImageRes: Int
        get() = 0

    override val titleRes: Int
        get() = 0

    /**
     * The list's own search is off because searching is done from the SearchView in the action
     * mode.
     */
    override val isSearchEnabled: Boolean
        get() = false

    override val isRefreshable: Boolean
        get() = false

    override val recyclerView: RecyclerView
        get() = localBinding.recyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The binding is set first because the recyclerView getter on the next line reads it, and
        // a lateinit that is read before it is set throws.
        localBinding = AddUserGroupView(FragmentAddUserGroupBinding.inflate(inflater, container, false))
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        // The action mode's bar stands in for the toolbar, and the drawer stays shut, until the
        // view is destroyed.
        (activity as AppCompatActivity?)?.supportActionBar?.hide()
        activity?.findViewById<DrawerLayout>(R.id.drawer_layout)
                ?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        return localBinding.root
    }

    /** The members chosen, then the people found who are not members; a tap moves a row across. */
    override fun buildItems(model: AddUserGroupModel): List<Any> {
        val members = GenericListItemSection(getString(R.string.fragment_add_user_group_members))
        val found = GenericListItemSection(getString(R.string.fragment_add_user_group_found))
        // Entities are compared by keyOf, so a found user counts as chosen when its key matches a
        // selected entity's key.
        val chosen = model.selectedEntities.map(AddUserGroupModel::keyOf).toSet()
        // A person returned as both a student and an employee stays once because of distinctBy,
        // and anyone already chosen is filtered out.
        val people = (model.searchModel.students + model.searchModel.employees).map { it.user }
                .distinctBy(AddUserGroupModel::keyOf).filter { AddUserGroupModel.keyOf(it) !in chosen }
        // An empty list gets no header: with no members and two people found, the result is the
        // found header followed by two rows.
        return section(members, model.selectedEntities) + section(found, people)
    }

    private fun section(header: ListItem, entities: List<Any>): List<ListItem> =
            if (entities.isEmpty()) emptyList() else listOf(header) + entities.map {
                GenericListItemContent(
                        title = when (it) {
                            is User -> CurrentUser.from(it).fullName()
                            is CustomGroup -> it.name
                            is PrimaryGroup -> it.name.localized()
                            else -> it.toString()
                        },
                        description = getString(when (it) {
                            is User -> R.string.fragment_add_user_group_person
                            is CustomGroup -> R.string.fragment_add_user_group_custom
                            is PrimaryGroup -> R.string.fragment_add_user_group_primary
                            else -> R.string.fragment_add_user_group_email
                        }),
                        arguments = bundleOf(ENTITY_KEY to it as Serializable),
                        header = header,
                )
            }

    /**
     * The entity read from the bundle is toggled on the current model, and nothing happens if the
     * model or the entity is missing; showCachedData then redraws from the changed model without a
     * reload.
     */
    override fun onItemClick(arguments: Bundle) {
        @Suppress("DEPRECATION")
        viewModel.model.value?.toggle(arguments.getSerializable(ENTITY_KEY) ?: return)
        showCachedData()
    }

    /** Checks the name, saves the group, and goes back to the list of groups, reloaded. */
    private fun save() {
        val model = viewModel.model.value ?: return
        val name = model.name.trim()
        val error = when {
            // A name of blanks trims to empty and is rejected. A new group has a null groupEntity,
            // so any existing name is taken.
            name.isEmpty() -> R.string.fragment_add_user_group_no_name
            // allUserGroupNames holds every group's name, this group's own included.
            name != model.groupEntity?.name && name in model.allUserGroupNames -> R.string.fragment_add_user_group_name_taken
            else -> null
        }
        // When there is no error, a null is passed, which clears an error left from an earlier
        // attempt.
        localBinding.binding.groupName.error = error?.let { getString(it) }
        if (error != null) return
        lifecycleScope.launch {
            // Any exception thrown by save is reduced to a failed flag, so the user sees the error
            // snackbar instead of a crash.
            val saved = runCatching { viewModel.save(model) }.isSuccess
            ViewUtils.showSnackbar(localBinding.root,
                    if (saved) R.string.fragment_add_user_group_saved else R.string.fragment_add_user_group_save_error)
            if (saved) {
                // The groups list is told to refresh before the back stack is popped, so it shows
                // the saved group on return.
                obtainViewModel(this@AddUserGroupFragment, GroupsUserListViewModel::class, Bundle.EMPTY).refresh(true)
                navigationFragmentManager.popBackStack()
            }
        }
    }

    override fun bindModel(model: AddUserGroupModel) {
        // bindModel runs on every model update, so the action mode is started only when none is
        // active.
        if (actionMode == null)
            actionMode = (activity as AppCompatActivity?)
                    ?.delegate
                    ?.startSupportActionMode(this)

        localBinding.model = model
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The action mode is finished on purpose here
        actionModeFinished = true
        // Leaving the screen drops its edits, so the next visit starts from a fresh load.
        if (isRemoving) viewModel.mutableModel.value = null
        (activity as AppCompatActivity?)?.supportActionBar?.show()
        activity?.findViewById<DrawerLayout>(R.id.drawer_layout)
                ?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        actionMode?.finish()
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_cab_addusergroup, menu)
        // A submitted query looks for people to add.
        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        viewModel.search(query)
                        // Returning false lets the SearchView also do its default handling of the
                        // submit.
                        return false
                    }

                    // Typing alone starts no search; only a submitted query does.
                    override fun onQueryTextChange(newText: String) = false
                })
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Both actions stay on the bar instead of moving into an overflow menu.
        menu.findItem(R.id.menu_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.findItem(R.id.action_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save -> {
                // endEditing runs before save() reads the model's name.
                viewModel.model.value!!.endEditing(localBinding.recyclerView)
                save()
                true
            }

            else -> false
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Clearing the reference lets the next bindModel start a fresh action mode.
        actionMode = null

        // Check if the action mode was finished on purpose.
        if (!actionModeFinished) {
            actionModeFinished = true
        }
    }

    /**
     * Set in createContentView, and read by recyclerView and the binding calls.
     */
    private lateinit var localBinding: AddUserGroupView

    private var actionMode: ActionMode? = null

    // Special flag allowing to track if the action mode finish was
    // not desired. This is done to identify cases
    // where activity invalidates the mode by destroying it (e.g. on rotation).
    private var actionModeFinished = false

    companion object {
        /**
         * Bundle key under which each row stores its entity.
         */
        const val ENTITY_KEY = "ENTITY"
    }
}

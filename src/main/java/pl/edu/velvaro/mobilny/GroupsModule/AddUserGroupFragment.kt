package pl.edu.velvaro.mobilny.GroupsModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import mail.AddUserGroupModel
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.GroupsModule.viewmodels.AddUserGroupViewModel
import pl.edu.velvaro.mobilny.base.UsosListFragment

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

    override val isSearchEnabled: Boolean
        get() = false

    override val isRefreshable: Boolean
        get() = false

    override val recyclerView: RecyclerView
        get() = localBinding.recyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        TODO("this fragment is broken")
    }

    override fun buildItems(model: AddUserGroupModel): List<Any> {
        TODO("this fragment is broken")
    }

    override fun bindModel(model: AddUserGroupModel) {
        // actionMode is null before the first bind and after onDestroyActionMode, so repeated
        // binds reuse one action mode and a new one starts only after the old one is gone.
        if (actionMode == null)
            // If the fragment has no activity, nothing starts and actionMode stays null, so the
            // next bind tries again.
            actionMode = (activity as AppCompatActivity?)
                    ?.delegate
                    ?.startSupportActionMode(this)

        localBinding.model = model
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The action mode is finished on purpose here
        actionModeFinished = true
        (activity as AppCompatActivity?)?.supportActionBar?.show()
        activity?.findViewById<DrawerLayout>(R.id.drawer_layout)
                ?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        // The flag is set before finishing, so the onDestroyActionMode call that follows treats
        // this finish as intended.
        actionMode?.finish()
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_cab_addusergroup, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Both ids must exist in menu_cab_addusergroup; findItem returns null for a missing id and
        // this call would throw.
        menu.findItem(R.id.menu_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.findItem(R.id.action_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save -> {
                // Throws if the view model holds no model when save is tapped.
                viewModel.model.value!!.endEditing(localBinding.recyclerView)
                true
            }

            else -> false
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Clearing the field lets the next bindModel start a fresh action mode.
        actionMode = null

        // Check if the action mode was finished on purpose.
        if (!actionModeFinished) {
            actionModeFinished = true
        }
    }

    private lateinit var localBinding: AddUserGroupView

    private var actionMode: ActionMode? = null

    // Special flag allowing to track if the action mode finish was
    // not desired. This is done to identify cases
    // where activity invalidates the mode by destroying it (e.g. on rotation).
    private var actionModeFinished = false

}

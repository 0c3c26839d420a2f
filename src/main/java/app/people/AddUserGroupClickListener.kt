/*
 * Click listener that opens a new AddUserGroupFragment through the parent fragment manager of the
 * given group user list fragment.
 */
package app.people

import android.view.View
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.GroupsModule.AddUserGroupFragment
import pl.edu.velvaro.mobilny.GroupsModule.GroupsUserListFragment

class AddUserGroupClickListener(val fragment: GroupsUserListFragment)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        // parentFragmentManager throws if the fragment is not attached.
        ViewUtils.openFragment(AddUserGroupFragment(), fragment.parentFragmentManager)
    }

}

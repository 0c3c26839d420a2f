package app.people

import android.view.View
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.GroupsModule.AddUserGroupFragment
import pl.edu.velvaro.mobilny.GroupsModule.GroupsUserListFragment

class AddUserGroupClickListener(val fragment: GroupsUserListFragment)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        val fragment = AddUserGroupFragment()
        // The local fragment shadows the property, so this.fragment refers to the list fragment.
        ViewUtils.openFragment(fragment, this.fragment.parentFragmentManager)
    }

}

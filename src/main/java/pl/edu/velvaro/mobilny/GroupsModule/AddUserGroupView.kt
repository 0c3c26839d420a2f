package pl.edu.velvaro.mobilny.GroupsModule

import androidx.core.widget.doAfterTextChanged
import mail.AddUserGroupModel
import pl.edu.po.mobilny.databinding.FragmentAddUserGroupBinding

/**
 * The add/edit group screen's views bound to its model, as a data binding would: the name field
 * shows and writes [AddUserGroupModel.name].
 */
class AddUserGroupView(val binding: FragmentAddUserGroupBinding) {
    val root get() = binding.root
    val recyclerView get() = binding.recyclerView

    var model: AddUserGroupModel? = null
        set(value) {
            field = value
            val text = binding.groupName.editText!!
            if (value != null && text.text.toString() != value.name) text.setText(value.name)
        }

    init {
        binding.groupName.editText!!.doAfterTextChanged { model?.name = it.toString() }
    }
}

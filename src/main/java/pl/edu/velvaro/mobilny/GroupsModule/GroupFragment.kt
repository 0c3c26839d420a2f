/*
 * Shows one class group. Once the view model's GroupModel arrives, bindModel writes the course
 * name, a comma-joined details line and a list of people with lecturers first and participants
 * after. The base UsosFragment handles progress, errors and refresh, so this class only inflates
 * its layout and fills it.
 */
package pl.edu.velvaro.mobilny.GroupsModule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.people.GroupParticipant
import app.people.ParticipantsAdapter
import localization.localized
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.FragmentGroupBinding
import pl.edu.velvaro.mobilny.GroupsModule.viewmodels.GroupModel
import pl.edu.velvaro.mobilny.GroupsModule.viewmodels.GroupViewModel
import pl.edu.velvaro.mobilny.base.UsosFragment
import users.CurrentUser

/**
 * One class group, named by the arguments COURSE_UNIT_ID and GROUP_NUMBER: its course, code, class
 * type, number and term, then its lecturers and participants.
 */
class GroupFragment : UsosFragment<GroupViewModel, GroupModel>(GroupViewModel::class) {
    /**
     * MainActivity.showScreen reads these on each resume, so a group shows the groups list's title
     * and keeps the groups drawer item checked.
     */
    override val titleRes: Int
        get() = R.string.fragment_groups_list_title
    override val navItemId: Int
        get() = R.id.nav_groups

    private lateinit var binding: FragmentGroupBinding

    /**
     * The view is not attached here. The base class adds it to its content container because its
     * parent is null, and binding is kept for bindModel.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentGroupBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun bindModel(model: GroupModel) {
        val group = model.group
        binding.textViewCourseName.text = group.courseName.localized()
        // listOfNotNull drops only a null course id or term id. The class type comes back as ""
        // rather than null, and getString never returns null, so with no course id and no term the
        // line still reads "<class type>, <group text>".
        binding.textViewGroupDetails.text = listOfNotNull(group.courseId, group.classType.localized(),
            getString(R.string.fragment_groups_list_group_text, group.groupNumber), group.termId).joinToString(", ")
        val lecturer = getString(R.string.fragment_group_lecturer)
        // Null lecturer or participant lists count as empty. Lecturers carry the lecturer label
        // and participants carry a null label.
        val people = group.lecturers.orEmpty().map { GroupParticipant(CurrentUser.from(it), lecturer) } +
            group.participants.orEmpty().map { GroupParticipant(CurrentUser.from(it), null) }
        // A new adapter is built on every bind, so a refresh replaces the whole list.
        binding.listViewPeople.adapter = ParticipantsAdapter(requireActivity(), navigationFragmentManager, people.toTypedArray())
    }
}

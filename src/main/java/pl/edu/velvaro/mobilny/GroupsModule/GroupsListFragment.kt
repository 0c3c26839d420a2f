/*
 * Turns a CourseGroupsModel into list rows for the groups screen, in one of two layouts chosen by
 * a stored preference. buildItems saves that choice in aggregateByCourse, and createAdapter reads
 * the same field, so the adapter matches the layout only when it runs after buildItems. Every
 * content row carries a bundle with the group number and course unit id. A tap brings that bundle
 * to onItemClick, which checks the values, re-keys them and opens GroupFragment.
 */
package pl.edu.velvaro.mobilny.GroupsModule

import localization.localized
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ExpandableAdapter
import adapters.GenericListItemContent
import adapters.GenericListItemExpandableSection
import adapters.GenericListItemSection
import adapters.ListItem
import app.people.ItemOrderComparator
import app.people.ItemOrderComparatorAlt
import models.Course2
import models.CourseGroupsModel
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.GroupsModule.viewmodels.GroupListViewModel
import pl.edu.velvaro.mobilny.base.UsosListFragment
import app.ui.util.ViewUtils

class GroupsListFragment :
    UsosListFragment<GroupListViewModel, CourseGroupsModel, ListItem>(
        GroupListViewModel::class,
    ) {
    override val emptyMessageRes: Int
        get() = R.string.fragment_dashboard_groups_empty
    override val searchHintRes: Int
        get() = R.string.fragment_groups_search_hint
    override val titleRes: Int
        get() = R.string.fragment_groups_list_title
    override val navItemId: Int
        get() = R.id.nav_groups

    /**
     * Only this class assigns it, in createContentView, so reading it before the content view
     * exists throws.
     */
    override lateinit var recyclerView: RecyclerView
        private set

    /**
     * Builds a bare vertical RecyclerView in code, with no layout file, and stores it in
     * recyclerView before returning it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }.also { recyclerView = it }

    /**
     * Every buildItems call writes it and createAdapter reads it. While it is still false,
     * createAdapter picks the default adapter.
     */
    private var aggregateByCourse: Boolean = false

    override fun buildItems(model: CourseGroupsModel): List<ListItem> {
        val items = mutableListOf<ListItem>()

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The preference is read again on every build, so a change takes effect the next time
        // items are built.
        aggregateByCourse = sharedPref.getBoolean("aggregate_groups_by_course", false)

        if (aggregateByCourse)
        {
            // Terms are sorted with the comparator and then reversed. A null groupsByCourse
            // yields no sections.
            val terms = model.groupsByCourse?.keys?.sortedWith(ItemOrderComparator())?.reversed() ?: emptyList()
            terms.forEach {
                term ->

                val header = GenericListItemSection(term.name.localized())
                val groups : List<Course2> = model.groupsByCourse?.get(term) ?: emptyList()

                // groups of the term, bucketed by their course and class type (as each section is
                // labelled)
                var typesMap : MutableMap<Any?, MutableList<Course2>> = mutableMapOf()

                groups.forEach {
                    group ->
                    val kind = group.name to group.classType
                    if (!typesMap.containsKey(kind)) {
                        typesMap.put(kind, arrayListOf())
                    }
                    typesMap[kind]?.add(group)
                }


                // A bucket exists only after a group is added to it, so bucket.first() always has an
                // element. The section takes its label and type from that first group.
                typesMap.forEach {
                    (_, bucket) ->
                    items.add(
                        GenericListItemExpandableSection(
                            bucket.first().name.localized(),
                            bucket.first().classType,
                            header
                        )
                    )
                    // The content rows follow their expandable section and all point to the term
                    // header, not to the section.
                    bucket.forEach {
                        // Here the row title is the group details and the subtitle is the
                        // formatted group number, or an empty string if resources is null.
                        // Keywords hold the term code and the class type, leaving out whichever is
                        // null.
                        items.add(
                            GenericListItemContent(
                                it.details.localized(),
                                requireContext().resources?.getString(R.string.fragment_groups_list_group_text, it.groupNumber) ?: "",
                                keywords = listOfNotNull(term.code, it.classType),
                                arguments = bundleOf(
                                    GROUP_ID_KEY to it.groupNumber,
                                    COURSE_UNIT_ID_KEY to it.courseUnitId,
                                ),
                                header = header
                            ),
                        )
                    }

                }
            }
        }
        else {
            // Same term ordering as the aggregated branch, but with the other comparator.
            val terms = model.groupsByCourse?.keys?.sortedWith(ItemOrderComparatorAlt())?.reversed() ?: emptyList()
            terms.forEach {
                    term ->
                val header = GenericListItemSection(term.name.localized())
                val groups : List<Course2> = model.groupsByCourse?.get(term) ?: emptyList()
                // Each group becomes one row straight under the term, with no per-type sections.
                // listOfNotNull drops null parts before the join, so a null class type leaves only
                // the details and the group text, joined by ", ".
                groups.forEach {
                    group ->

                    val description = TextUtils.join(", ", listOfNotNull(
                        group.details.localized(),
                        requireContext().resources?.getString(R.string.fragment_groups_list_group_text, group.groupNumber),
                        group.classType,
                    ))

                    // The title here is the course name, which the aggregated layout shows on the
                    // section instead.
                    items.add(
                        GenericListItemContent(
                            group.name.localized(),
                            description,
                            keywords = listOfNotNull(term.code, group.classType),
                            arguments = bundleOf(
                                GROUP_ID_KEY to group.groupNumber,
                                COURSE_UNIT_ID_KEY to group.courseUnitId,
                            ),
                            header = header
                        )
                    )
                }
            }
        }

        return items
    }

    override fun createAdapter(elements: List<ListItem>): RecyclerView.Adapter<*>? {
        if (aggregateByCourse)
            // Null bundles from the expandable adapter are ignored. Non-null ones go to the same
            // onItemClick as in the flat list.
            return ExpandableAdapter(elements) { if (it != null) onItemClick(it) }
        else
            return super.createAdapter(elements)
    }

    override fun onItemClick(arguments: Bundle) {
        // Rows store the group number under GROUP_ID_KEY. It is read back from that key here and
        // handed to GroupFragment under GROUP_NUMBER_KEY.
        val courseUnitId = arguments.getString(COURSE_UNIT_ID_KEY)
        val groupNumber = arguments.getString(GROUP_ID_KEY)
        // A missing or empty id or number ends the tap silently, with no navigation and no
        // message.
        if (courseUnitId.isNullOrEmpty() || groupNumber.isNullOrEmpty())
            return

        val fragment = GroupFragment().apply {
            this.arguments = bundleOf(
                COURSE_UNIT_ID_KEY to courseUnitId,
                GROUP_NUMBER_KEY to groupNumber,
            )
        }
        ViewUtils.openFragment(fragment, parentFragmentManager)
    }

    companion object {
        const val COURSE_UNIT_ID_KEY = "COURSE_UNIT_ID"
        const val GROUP_ID_KEY = "GROUP_ID"
        const val GROUP_NUMBER_KEY = "GROUP_NUMBER"
    }
}

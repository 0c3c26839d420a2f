/*
 * Displays a fixed list of ListItem rows in a RecyclerView, with one kind of view for each item
 * class. getItemViewType maps each item's runtime class to an integer type, and onCreateViewHolder
 * builds the matching view and holder for that type. onBindViewHolder then picks its branch by
 * holder class and casts the item at the same position to the class that type stands for. All
 * three mappings must stay in step: a new item class needs a type constant, a create branch and a
 * bind branch, or one of the throwing else branches fires. The optional fragmentManager is only
 * forwarded to the student, employee, course and unit views.
 */
package app.search.items

import adapters.GenericListAdapter
import adapters.GenericListItemSpace
import adapters.GenericListNoItems
import adapters.ListItem
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import lb.NoItemsView
import lb.PlainItemView
import pl.edu.velvaro.mobilny.search.views.UnitView
import searchresults.CategoryView
import searchresults.CourseItemView
import searchresults.EmployeeCardView
import searchresults.UserCardView

/**
 * values is only read here, by position, and its size is the row count.
 */
class SearchAdapter(val values: List<ListItem>,
                    val fragmentManager: FragmentManager?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = values.size

    /**
     * For example, a ListItemCourse at position 3 yields 4, which onCreateViewHolder turns into a
     * CourseViewHolder; any ListItem class not listed here throws.
     */
    override fun getItemViewType(position: Int): Int {
        val item: Any = values[position]
        return when (item) {
            is GenericListNoItems -> NO_ITEMS_VIEW_TYPE
            is MoreInfoItem -> CATEGORY_VIEW_TYPE
            is ListItemStudent -> STUDENT_VIEW_TYPE
            is ListItemEmployee -> EMPLOYEE_VIEW_TYPE
            is ListItemCourse -> COURSE_VIEW_TYPE
            is ListItemUnit -> UNIT_VIEW_TYPE
            is ListItemPlaceholder -> PROGRESS_BAR_TYPE
            is GenericListItemSpace -> PLAIN_ITEM_VIEW_TYPE
            else -> throw Exception("Invalid get item type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Assigned once per branch; the else throwing lets the compiler accept holder as
        // definitely assigned.
        val holder: RecyclerView.ViewHolder

        when (viewType) {

            NO_ITEMS_VIEW_TYPE -> {
                holder = NoItemsViewHolder(NoItemsView(parent.context))
            }

            CATEGORY_VIEW_TYPE -> {
                holder = CategoryViewHolder(CategoryView(parent.context))
            }

            STUDENT_VIEW_TYPE -> {
                holder = StudentViewHolder(UserCardView(parent.context))
            }

            EMPLOYEE_VIEW_TYPE -> {
                holder = EmployeeViewHolder(EmployeeCardView(parent.context))
            }

            COURSE_VIEW_TYPE -> {
                holder = CourseViewHolder(CourseItemView(parent.context))
            }

            UNIT_VIEW_TYPE -> {
                holder = UnitViewHolder(UnitView(parent.context))
            }

            PROGRESS_BAR_TYPE -> {
                holder = ProgressViewHolder(ProgressBar(parent.context))
            }
            PLAIN_ITEM_VIEW_TYPE -> {
                holder = GenericListAdapter.PlainHolder(PlainItemView(parent.context))
            }
            else -> throw Exception("Invalid create item type")
        }

        // The views are built in code with no parent layout, so each one gets layout params here:
        // full width, with height taken from its content.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return holder
    }

    /**
     * The cast in each branch relies on getItemViewType and onCreateViewHolder having paired this
     * holder with the item's class; a mismatch fails the cast with a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: Any = values[position]

        when (holder) {

            is NoItemsViewHolder -> {
                // NoItemsView receives only the message text, not the item itself.
                holder.view.bind((item as GenericListNoItems).text)
            }

            is CategoryViewHolder -> {
                holder.view.bind(item as MoreInfoItem)
            }

            is StudentViewHolder -> {
                holder.view.bind(item as ListItemStudent, fragmentManager)
            }

            is EmployeeViewHolder -> {
                holder.view.bind(item as ListItemEmployee, fragmentManager)
            }

            is CourseViewHolder -> {
                holder.view.bind(item as ListItemCourse, fragmentManager)
            }

            is UnitViewHolder -> {
                // The third argument is false for every unit row bound by this adapter.
                holder.view.bind(item as ListItemUnit, fragmentManager, false)
            }

            is ProgressViewHolder -> {
                // nothing to bind
            }

            is GenericListAdapter.PlainHolder -> {
                // nothing to bind
            }

            else -> throw Exception("Invalid bind item type")
        }
    }

    class UnitViewHolder(val view: UnitView) : RecyclerView.ViewHolder(view)

    class CourseViewHolder(val view: CourseItemView) : RecyclerView.ViewHolder(view)

    class EmployeeViewHolder(val view: EmployeeCardView) : RecyclerView.ViewHolder(view)

    class StudentViewHolder(val view: UserCardView) : RecyclerView.ViewHolder(view)

    class CategoryViewHolder(val view: CategoryView) : RecyclerView.ViewHolder(view)

    class NoItemsViewHolder(val view: NoItemsView) : RecyclerView.ViewHolder(view)

    /**
     * The holder keeps no reference to the ProgressBar, since nothing is bound to it.
     */
    class ProgressViewHolder(item: ProgressBar) : RecyclerView.ViewHolder(item)

    /**
     * These codes are only compared with one another, so each must be distinct; RecyclerView also
     * keys its recycled views by them.
     */
    companion object {
        private val NO_ITEMS_VIEW_TYPE = 0
        private val CATEGORY_VIEW_TYPE = 1
        private val STUDENT_VIEW_TYPE = 2
        private val EMPLOYEE_VIEW_TYPE = 3
        private val COURSE_VIEW_TYPE = 4
        private val PROGRESS_BAR_TYPE = 5
        private val UNIT_VIEW_TYPE = 6
        private val PLAIN_ITEM_VIEW_TYPE = 7
    }
}

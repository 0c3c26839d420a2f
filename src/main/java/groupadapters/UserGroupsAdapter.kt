/*
 * Extends the generic list adapter with a row type for user groups. View type 2 gets a GroupHolder
 * built from UserGroupItemBinding, while every other type, and the binding of any other holder,
 * goes to GenericListAdapter. Binding reads the NamedEntry stored under USER_GROUP in the item's
 * arguments and wires the edit and delete buttons to report its id.
 */
package groupadapters

import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import models.NamedEntry
import pl.edu.po.mobilny.databinding.UserGroupItemBinding

/**
 * The custom groups list: each group row (a content item holding its NamedEntry under "USER_GROUP")
 * shows the name with edit and delete buttons, which report the group's id.
 */
class UserGroupsAdapter(
    items: List<ListItem>,
    private val onEdit: (String) -> Unit,
    private val onDelete: (String) -> Unit,
) : GenericListAdapter(items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 2) GroupHolder(UserGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows of other types keep the base adapter's binding.
        if (holder !is GroupHolder) return super.onBindViewHolder(holder, position)
        @Suppress("DEPRECATION")
        val group = (items[position] as GenericListItemContent).arguments.getSerializable("USER_GROUP") as NamedEntry
        holder.binding.textViewGroupName.text = group.name
        // Listeners are set again on every bind, so a recycled holder reports the group it now
        // shows rather than an earlier one.
        holder.binding.btnEditUserGroup.setOnClickListener { onEdit(group.id) }
        holder.binding.btnDeleteUserGroup.setOnClickListener { onDelete(group.id) }
    }

    class GroupHolder(val binding: UserGroupItemBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Shows a list of expandable section rows, each of which reveals or hides the content rows that
 * follow it in the source list when its arrow is tapped. The full source list stays in items from
 * GenericListAdapter. visibleItems holds the rows currently shown, and sourceIndices holds, at the
 * same position, each row's index in items. expandedPositions records which sections are open by
 * source index. Binding, view types and sticky-header ids all read visibleItems, so the two
 * parallel lists must change together before any notify call.
 */
package adapters

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import lb.ExpandableItemView
import lb.SectionItemView
import pl.edu.po.mobilny.R

open class ExpandableAdapter(values: List<ListItem>,
onItemClick: ((Bundle) -> Unit)) : GenericListAdapter (values, onItemClick) {

    /**
     * Parallel to visibleItems: entry n is the index in items of visible row n, used to find the
     * source rows that follow a tapped section.
     */
    private var sourceIndices: MutableList<Int>
    /**
     * Holds the source indices of open sections; unlike adapter positions, each entry stays
     * correct when rows above it are inserted or removed.
     */
    private val expandedPositions = mutableSetOf<Int>()
    private val visibleItems: MutableList<ListItem>

    init {
        // Starts collapsed: only expandable sections are kept, along with their source indices.
        // Example: items [S0, C1, C2, S3] gives visibleItems [S0, S3] and sourceIndices [0, 3].
        val expandableWithIdx = values.withIndex()
            .filter { (_, value) -> value is GenericListItemExpandableSection }
        sourceIndices = expandableWithIdx.map { it.index }.toMutableList()
        visibleItems = expandableWithIdx.map { it.value }.toMutableList()
    }

    override fun getItemCount(): Int {
        return visibleItems.size
    }

    /**
     * The id is the current adapter position, so a row's id changes whenever rows are inserted or
     * removed above it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // view types as in GenericListAdapter, plus 6 for an expandable section
    override fun getItemViewType(position: Int): Int {
        return when (visibleItems[position]) {
            is GenericListNoItems -> 0
            is GenericListItemSection -> 1
            is GenericListItemContent -> 2
            is GenericListItemOnelineContent -> 3
            is GenericListItemSpace -> 4
            is GenericListItemExpandableSection -> 6
            else -> throw Exception("Invalid item type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NoItemsHolder -> {
                val noItems = visibleItems[position] as GenericListNoItems
                holder.noItemsView.setText(noItems.text)
            }

            is SectionHolder -> {
                val section = visibleItems[position] as GenericListItemSection
                (holder.itemView as? SectionItemView)?.setTitle(section.sectionTitle)
            }

            is ContentHolder -> {
                val item = visibleItems[position] as GenericListItemContent
                // The content description carries the section title only on the first row of a run
                // that shares one header, found by comparing with the row above. Example: rows 3
                // and 4 under the same header give the title for row 3 and null for row 4.
                val showHeader = position == 0 || item.header != visibleItems[position - 1].header
                val sectionTitle = (item.header as? GenericListItemSection)?.sectionTitle
                holder.contentView.setTitle(item.title)
                holder.contentView.setDescription(item.description)
                holder.contentView.setSubDescription(item.subDescription)
                holder.contentView.setOnClickListener { onItemClick(item.arguments) }
                holder.contentView.setContentDescription(if (showHeader) sectionTitle else null)
            }

            is OnelineHolder -> {
                val item = visibleItems[position] as GenericListItemOnelineContent
                val showHeader = position == 0 || item.header != visibleItems[position - 1].header
                val sectionTitle = (item.header as? GenericListItemSection)?.sectionTitle
                holder.onelineView.title.setText(item.title)
                holder.onelineView.setOnClickListener { onItemClick(item.arguments) }
                holder.onelineView.setContentDescription(if (showHeader) sectionTitle else null)
            }

            is PlainHolder -> {}

            is ArrowHolder -> {
                val item = visibleItems[position] as GenericListItemExpandableSection
                (holder.itemView as? ExpandableItemView)?.title?.setText(item.sectionTitle)
                (holder.itemView as? ExpandableItemView)?.description?.setText(item.sectionDescription)
                // The arrow is set without animation on bind, turned 180 degrees for an open
                // section, so a recycled view shows the stored state.
                holder.arrowView?.rotation = if (sourceIndices[position] in expandedPositions) 180f else 0f
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val baseLayoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return when (viewType) {
            // Arrow rows build their own layout params, so an override of createLayoutParams does
            // not reach them.
            6 ->  ArrowHolder(ExpandableItemView(parent.context)
                .apply { layoutParams = baseLayoutParams })

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindHeaderViewHolder(holder: SectionHolder, position: Int) {
        (visibleItems[position].header as? GenericListItemSection)?.let {
            (holder.itemView as? SectionItemView)?.setTitle(it.sectionTitle)
        }
    }

    override fun getHeaderId(position: Int): Long {
        // Rows under the same section header share its hash as header id; rows without a section
        // header get NO_ID.
        return (visibleItems[position].header as? GenericListItemSection)
            ?.let { it.hashCode().toLong() }?: RecyclerView.NO_ID
    }

    inner class ArrowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var arrowView: ImageView? = null

        init {
            // The arrow is looked up inside the row view and may be null, in which case no click
            // listener is attached and the row cannot be toggled.
            arrowView = view.findViewById(R.id.img_arrow)

            arrowView?.setOnClickListener {
                // arrow state
                val sourceIndex = sourceIndices[adapterPosition]
                // Open state is read by source index, the same key onBindViewHolder uses for the
                // arrow rotation; adapterPosition is read at click time, so the tapped row is
                // found even after rows above it moved.
                val isExpandedP = sourceIndex in expandedPositions
                val newState = !isExpandedP

                if (isExpandedP) {
                    // Collapsing removes the following content rows up to the next section, the
                    // same rows that expanding inserted. Each removal is at adapterPosition + 1 because the list shifts up.
                    // Example: from [S0, C1, C2, S3], collapsing S0 removes C1 and C2 and stops at
                    // index 3.
                    var i = sourceIndex + 1
                    var counter = 0

                    while (i < items.size) {
                        val nextItem = items[i]

                        // until the next section, or the first row that expanding did not insert
                        if (nextItem !is GenericListItemContent) {
                            break
                        }

                        // element (sub-elements) removal
                        counter++
                        visibleItems.removeAt(adapterPosition + 1)
                        sourceIndices.removeAt(adapterPosition + 1)
                        i++
                    }

                    // Notified after both lists shrink, with counter equal to the rows removed; a
                    // section with no following content notifies an empty range.
                    notifyItemRangeRemoved(adapterPosition + 1, counter)
                    // sourceIndices[adapterPosition] still names the tapped section, because only
                    // rows below it were removed.
                    expandedPositions.remove(sourceIndices[adapterPosition])
                } else {
                    // Expanding copies the run of GenericListItemContent items after the section
                    // into both lists, just below the tapped row. Example: visible [S0, S3] with
                    // sources [0, 3]; tapping S0 inserts C1 at 1 and C2 at 2, giving sources [0,
                    // 1, 2, 3], then notifies range (1, 2) and records 0 as open.
                    var i = sourceIndex + 1
                    var currentPos = adapterPosition
                    var added = 0

                    // item showing
                    while (i < items.size && items[i] is GenericListItemContent) {
                        currentPos++
                        added++
                        visibleItems.add(currentPos, items[i])
                        sourceIndices.add(currentPos, i)
                        i++
                    }

                    notifyItemRangeInserted(adapterPosition + 1, added)
                    expandedPositions.add(sourceIndices[adapterPosition])
                }

                // arrow rotating
                if (newState) {
                    // The arrow turns over 150 ms to the same angle that onBindViewHolder later
                    // applies without animation.
                    arrowView?.animate()?.setDuration(150)?.rotation(180f)
                } else {
                    arrowView?.animate()?.setDuration(150)?.rotation(0f)
                }
            }
        }
    }
}

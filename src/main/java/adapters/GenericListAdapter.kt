/*
 * Adapts a flat list of ListItem values to a RecyclerView: each item class maps to a view type,
 * gets its own custom view and has its fields bound. Content and one-line rows pass their argument
 * Bundle to onItemClick when tapped. It also serves the sticky-header contract: rows are grouped
 * by their header section, whose hash is the header id, and header views reuse the section row
 * view. items and onItemClick are open and protected, so subclasses such as ExpandableAdapter can
 * read them while keeping their own visible list.
 */
package adapters

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lb.ContentItemView
import lb.NoItemsView
import lb.OnelineItemView
import lb.PlainItemView
import lb.SectionItemView
import stickyheaders.HeaderAdapter

open class GenericListAdapter(
    open protected val items: List<ListItem>,
    open protected val onItemClick: ((Bundle) -> Unit) = EmptyClickAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), HeaderAdapter<GenericListAdapter.SectionHolder>  {


    /**
     * Every row view created here gets full width and content height; subclasses may override this
     * to change sizing.
     */
    open protected fun createLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT,
        RecyclerView.LayoutParams.WRAP_CONTENT
    )

    /**
     * Extension that sets the params on the receiver and returns it, so a view can be built and
     * sized in one expression.
     */
    protected fun <T : View> T.setLayoutParams() = apply { layoutParams = createLayoutParams() }

    /**
     * Each view type from getItemViewType maps to one view and holder class; an unknown type
     * throws instead of producing a blank row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> NoItemsHolder(NoItemsView(parent.context).setLayoutParams())
            1 -> SectionHolder(SectionItemView(parent.context).setLayoutParams())
            2 -> ContentHolder(ContentItemView(parent.context).apply { setLayoutParams() })
            3 -> OnelineHolder(OnelineItemView(parent.context).apply { setLayoutParams() })
            4 -> PlainHolder(PlainItemView(parent.context).apply { setLayoutParams() })
            else -> throw Exception("Invalid create item type")
        }
    }

    override fun getItemCount() = items.size

    // view types: 0 no items, 1 section, 2 content, 3 one-line content, 4 space
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is GenericListNoItems -> 0
            is GenericListItemSection -> 1
            is GenericListItemContent -> 2
            is GenericListItemOnelineContent -> 3
            is GenericListItemSpace -> 4
            else -> throw Exception("Invalid item type")
        }
    }

    /**
     * Each holder class implies the item class at that position, so the casts depend on
     * getItemViewType and onCreateViewHolder agreeing on the type numbers.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NoItemsHolder -> {
                val noItems = items[position] as GenericListNoItems
                holder.noItemsView.setText(noItems.text)
            }

            is SectionHolder -> {
                val section = items[position] as GenericListItemSection
                (holder.itemView as? SectionItemView)?.setTitle(section.sectionTitle)
            }

            is ContentHolder -> {
                val item = items[position] as GenericListItemContent
                // Only the first row of a run with the same header gets the section title as
                // content description, so the title is attached once per group; position 0 always
                // counts as first.
                val showHeader = position == 0 || item.header != items[position - 1].header
                val sectionTitle = (item.header as? GenericListItemSection)?.sectionTitle
                holder.contentView.setTitle(item.title)
                holder.contentView.setDescription(item.description)
                holder.contentView.setSubDescription(item.subDescription)
                holder.contentView.setOnClickListener { onItemClick(item.arguments) }
                holder.contentView.setContentDescription(if (showHeader) sectionTitle else null)
            }

            is OnelineHolder -> {
                val item = items[position] as GenericListItemOnelineContent
                val showHeader = position == 0 || item.header != items[position - 1].header
                val sectionTitle = (item.header as? GenericListItemSection)?.sectionTitle
                holder.onelineView.title.setText(item.title)
                holder.onelineView.setOnClickListener { onItemClick(item.arguments) }
                holder.onelineView.setContentDescription(if (showHeader) sectionTitle else null)
            }

            is PlainHolder -> {}

            else -> throw Exception("Invalid bind item type")
        }
    }

    /**
     * Binds the floating header for a position from that item's header section; items whose header
     * is not a GenericListItemSection leave the header view as it was.
     */
    override fun onBindHeaderViewHolder(holder: SectionHolder, position: Int) {
        (items[position].header as? GenericListItemSection)?.let {
            (holder.itemView as? SectionItemView)?.setTitle(it.sectionTitle)
        }
    }

    // sticky headers
    override fun getHeaderId(position: Int): Long {
        // Items with equal header sections get the same id, which groups them under one sticky
        // header; all other items get NO_ID.
        return (items[position].header as? GenericListItemSection)
            ?.let { it.hashCode().toLong() }
            ?: RecyclerView.NO_ID
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): SectionHolder {
        // Header views are plain section rows; view type 1 yields a SectionHolder both here and in
        // the expandable subclass, which passes that type to this method.
        return onCreateViewHolder(parent, 1) as SectionHolder
    }

    class NoItemsHolder(val noItemsView: NoItemsView) : RecyclerView.ViewHolder(noItemsView)
    class SectionHolder(item: View) : RecyclerView.ViewHolder(item)
    class ContentHolder(val contentView: ContentItemView) : RecyclerView.ViewHolder(contentView)
    class OnelineHolder(val onelineView: OnelineItemView) : RecyclerView.ViewHolder(onelineView)
    class PlainHolder(item: PlainItemView) : RecyclerView.ViewHolder(item)
    /**
     * Default click action that ignores the Bundle, used when no handler is passed to the
     * constructor.
     */
    object EmptyClickAction : Function1<Bundle, Unit> {
        override fun invoke(bundle: Bundle) {}
    }
}

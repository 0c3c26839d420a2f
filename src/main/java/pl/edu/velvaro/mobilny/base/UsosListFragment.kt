package pl.edu.velvaro.mobilny.base

import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.GenericListItemOnelineContent
import adapters.ListItem
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass
import model.TimestampedModel
import stickyheaders.HeaderAdapter
import stickyheaders.HeaderDecoration

/**
 * A screen whose model is shown as a list of items [I] (sectioned by their headers, with sticky
 * section titles) under the part that [bindModel] fills. The toolbar search filters the items.
 */
abstract class UsosListFragment<VM : UsosViewModel<out M>, M : TimestampedModel, I>(vmClass: KClass<VM>) :
    UsosFragment<VM, M>(vmClass) {
    abstract val recyclerView: RecyclerView
    open val emptyMessageRes: Int get() = 0
    open val emptyImageRes: Int get() = 0
    open val headerLayoutRes: Int get() = 0

    /** The current search text (empty = all items). */
    var searchText: String = ""
        private set
    val query: String get() = searchText

    /** The items of the model, before the search filters them. */
    abstract fun buildItems(model: M): List<I>

    @Suppress("UNCHECKED_CAST")
    open fun createAdapter(items: List<I>): RecyclerView.Adapter<*>? =
        GenericListAdapter(items as List<ListItem>, ::onItemClick)

    /** A tap on a row of the default adapter, with the row's arguments. */
    open fun onItemClick(arguments: Bundle) {}

    override fun bindModel(model: M) {}

    override fun applySearch(query: String) {
        searchText = query
        cachedData?.let { showCachedData() }
    }

    fun reloadResults() = reload()

    override fun showModel(model: M) {
        super.showModel(model)
        if (!isAdded || view == null) return
        val items = filterItems(buildItems(model), searchText)
        val adapter = createAdapter(items)
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        if (adapter is HeaderAdapter<*>) {
            @Suppress("UNCHECKED_CAST")
            recyclerView.addItemDecoration(HeaderDecoration(adapter as HeaderAdapter<RecyclerView.ViewHolder>))
        }
        recyclerView.adapter = adapter
        wrapperBinding.emptyView.isVisible = items.isEmpty() && emptyMessageRes != 0
        if (emptyMessageRes != 0) wrapperBinding.emptyText.setText(emptyMessageRes)
        wrapperBinding.emptyImage.isVisible = emptyImageRes != 0
        if (emptyImageRes != 0) wrapperBinding.emptyImage.setImageResource(emptyImageRes)
    }

    /**
     * Keeps the rows whose texts or keywords contain [query] (any case), and each other row (section,
     * space) only if a kept row follows it before the next such row.
     */
    open fun filterItems(items: List<I>, query: String): List<I> {
        if (query.isBlank()) return items
        val result = mutableListOf<I>()
        var pending: I? = null
        var hasPending = false
        for (item in items) {
            val texts = when (item) {
                is GenericListItemContent -> listOf(item.title, item.description) + item.keywords
                is GenericListItemOnelineContent -> listOf(item.title) + item.keywords
                else -> null
            }
            if (texts == null) {
                pending = item
                hasPending = true
            } else if (texts.any { it.contains(query.trim(), ignoreCase = true) }) {
                if (hasPending) result.add(pending as I)
                hasPending = false
                result.add(item)
            }
        }
        return result
    }
}

package stickyheaders

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/*
 * Sticky section headers for a RecyclerView. The sticky-headers library on Maven Central is built
 * against the old support RecyclerView, so this plain replacement covers the members the adapters use.
 */

/** An adapter whose rows are grouped under headers; rows with the same header id share one. */
interface HeaderAdapter<VH : RecyclerView.ViewHolder> {
    /** The header id of the row, or [RecyclerView.NO_ID] for a row without a header. */
    fun getHeaderId(position: Int): Long
    fun onCreateHeaderViewHolder(parent: ViewGroup): VH
    fun onBindHeaderViewHolder(holder: VH, position: Int)
    fun getItemCount(): Int
}

/** Draws each group's header above its first row, and keeps the current group's header at the top. */
class HeaderDecoration(private val adapter: HeaderAdapter<RecyclerView.ViewHolder>) : RecyclerView.ItemDecoration() {
    private val headers = HashMap<Long, View>()

    fun isFirstInGroup(position: Int): Boolean {
        val id = adapter.getHeaderId(position)
        return id != RecyclerView.NO_ID && (position == 0 || adapter.getHeaderId(position - 1) != id)
    }

    private fun header(parent: RecyclerView, position: Int): View {
        val holder = adapter.onCreateHeaderViewHolder(parent)
        adapter.onBindHeaderViewHolder(holder, position)
        val view = holder.itemView
        val width = View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY)
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
    }

    private fun cachedHeader(parent: RecyclerView, position: Int) =
        headers.getOrPut(adapter.getHeaderId(position)) { header(parent, position) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) cachedHeader(parent, position).height else 0, 0, 0)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var stickyDrawn = false
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) == RecyclerView.NO_ID) continue
            if (!stickyDrawn || isFirstInGroup(position)) {
                val view = cachedHeader(parent, position)
                var top = maxOf(0, child.top - view.height)
                if (!stickyDrawn) {
                    // The top header is pushed up by the next group's header.
                    val next = (i + 1 until parent.childCount).map { parent.getChildAt(it) }
                        .firstOrNull { parent.getChildAdapterPosition(it).let { p -> p != RecyclerView.NO_POSITION && isFirstInGroup(p) && adapter.getHeaderId(p) != adapter.getHeaderId(position) } }
                    if (next != null) top = minOf(top, next.top - 2 * view.height)
                }
                canvas.save()
                canvas.translate(parent.paddingLeft.toFloat(), top.toFloat())
                view.draw(canvas)
                canvas.restore()
                stickyDrawn = true
            }
        }
    }
}

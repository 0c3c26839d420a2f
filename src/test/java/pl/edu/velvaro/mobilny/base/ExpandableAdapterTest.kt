/*
 * Runs ExpandableAdapter inside a real RecyclerView laid out at a fixed size, taps the arrow on
 * section rows and checks how many rows the adapter exposes. Sections start collapsed, so at first
 * only section rows count. Expanding a section inserts its content rows right after it, and
 * collapsing removes them.
 */
package pl.edu.velvaro.mobilny.base

import adapters.ExpandableAdapter
import adapters.GenericListItemContent
import adapters.GenericListItemExpandableSection
import adapters.GenericListItemSection
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.edu.po.mobilny.R

@RunWith(RobolectricTestRunner::class)
class ExpandableAdapterTest {
    @Test
    fun aTapOnTheArrowExpandsAndCollapsesItsSection() {
        val course = GenericListItemSection("Course")
        // Two expandable sections: Lectures with groups 1 and 2, and Labs with group 3. Each
        // content item follows its section in the list.
        val items = listOf(
            GenericListItemExpandableSection("Lectures", "LEC", course),
            GenericListItemContent("Group 1", "", header = course),
            GenericListItemContent("Group 2", "", header = course),
            GenericListItemExpandableSection("Labs", "LAB", course),
            GenericListItemContent("Group 3", "", header = course),
        )
        val adapter = ExpandableAdapter(items) {}
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Measures and lays out after every tap so that view holders exist for the new adapter
        // positions.
        fun layout() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        fun arrow(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.img_arrow)
        layout()
        assertEquals(2, adapter.itemCount)

        // Expanding Labs turns 2 rows into 3.
        arrow(1).performClick()
        layout()
        assertEquals(3, adapter.itemCount)
        arrow(0).performClick()
        layout()
        // With both open: section (6), its two groups (2), section (6), its group (2).
        assertEquals(listOf(6, 2, 2, 6, 2), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })

        arrow(0).performClick()
        layout()
        // Collapsing Lectures removes only its two rows.
        assertEquals(3, adapter.itemCount)
        arrow(1).performClick()
        layout()
        assertEquals(2, adapter.itemCount)
    }
}

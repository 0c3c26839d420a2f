package pl.edu.velvaro.mobilny.base

import adapters.GenericListAdapter
import adapters.GenericListItemContent
import adapters.GenericListItemSection
import adapters.ListItem
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import model.TimestampedModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.usosapi.ApiFailureException

class NamesModel(val names: Map<String, List<String>>, override var lastUpdateTimestampMs: Long = 0) : TimestampedModel

class NamesViewModel(arguments: Bundle) : UsosViewModel<NamesModel>(arguments) {
    override suspend fun load(): NamesModel = loader()

    companion object {
        var loader: () -> NamesModel = { NamesModel(emptyMap()) }
    }
}

class NamesFragment : UsosListFragment<NamesViewModel, NamesModel, ListItem>(NamesViewModel::class) {
    override val titleRes get() = R.string.nav_groups
    override val navItemId get() = R.id.nav_groups
    override val searchHintRes get() = R.string.action_search
    override lateinit var recyclerView: RecyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }.also { recyclerView = it }

    override fun buildItems(model: NamesModel): List<ListItem> = model.names.flatMap { (section, names) ->
        val header = GenericListItemSection(section)
        names.map { GenericListItemContent(it, section, header = header) }
    }
}

@RunWith(RobolectricTestRunner::class)
class UsosListFragmentTest {
    private fun show(loader: () -> NamesModel): Pair<MainActivity, NamesFragment> {
        NamesViewModel.loader = loader
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = NamesFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    @Test
    fun showsTheItemsUnderStickySectionsAndFiltersThemBySearch() {
        val (activity, fragment) = show { NamesModel(mapOf("Staff" to listOf("Alice", "Bob"), "Students" to listOf("Carol"))) }
        val adapter = fragment.recyclerView.adapter as GenericListAdapter
        assertEquals(3, adapter.itemCount)
        assertEquals(1, fragment.recyclerView.itemDecorationCount)
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1))
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2))
        assertEquals(activity.getString(R.string.nav_groups), activity.supportActionBar!!.title)
        assertEquals(R.id.nav_groups, activity.binding.navView.checkedItem!!.itemId)

        fragment.applySearch("car")
        assertEquals(1, fragment.recyclerView.adapter!!.itemCount)
        fragment.applySearch("")
        assertEquals(3, fragment.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun anApiErrorShowsTheNoInternetViewUntilAModelComesThenOnlyTheMessage() {
        val (_, fragment) = show { throw ApiFailureException() }
        assertTrue(fragment.noInternetInfo.isVisible)
        assertFalse(fragment.progressBar.isVisible)

        NamesViewModel.loader = { NamesModel(mapOf("Staff" to listOf("Alice"))) }
        fragment.reload()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.noInternetInfo.isVisible)
        assertEquals(1, fragment.recyclerView.adapter!!.itemCount)

        NamesViewModel.loader = { throw ApiFailureException() }
        fragment.reload()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.noInternetInfo.isVisible)
        assertTrue(fragment.recyclerView.isVisible)
    }
}

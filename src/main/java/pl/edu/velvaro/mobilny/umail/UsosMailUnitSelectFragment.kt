/*
 * Lists the units that have case-category mailboxes as cards and, on a tap, passes the picked
 * unit's id to UsosMailUnitViewModel and returns to the previous screen. buildItems sorts the
 * state's faculties with FacultyNameComparator and turns each into an item whose bundle carries
 * the unit id, a UnitModel built from its name and postal address, and whether it is the current
 * pick. onItemClick reloads the view model with the new id before popping, so the state already
 * names the pick when the screen below shows again.
 */
package pl.edu.velvaro.mobilny.umail

import adapters.GenericListItemContent
import adapters.ListItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.umail.tasks.FacultyNameComparator
import localization.localized
import mail.UsosMailUnitState
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosListFragment
import ui.adapters.UnitListAdapter
import units.UnitModel

/** Picks the unit to write to, among the units that have mailboxes, and goes back. */
class UsosMailUnitSelectFragment :
    UsosListFragment<UsosMailUnitViewModel, UsosMailUnitState, ListItem>(UsosMailUnitViewModel::class) {
    override val titleRes: Int get() = R.string.fragment_umail_unit_select_title
    override val navItemId: Int get() = R.id.nav_usos_mail
    override val emptyMessageRes: Int get() = R.string.fragment_umail_unit_select_empty
    override lateinit var recyclerView: RecyclerView

    /**
     * The RecyclerView is created in code rather than inflated, and it is kept in the lateinit
     * field as soon as it exists.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(context) }.also { recyclerView = it }

    /**
     * The faculties come keyed by id, so two mailboxes of the same unit give one card. IS_SELECTED
     * compares ids with ==, so while nothing is picked (null), a faculty whose id is null would
     * also count as picked.
     */
    override fun buildItems(model: UsosMailUnitState): List<ListItem> =
        model.faculties.values.sortedWith(FacultyNameComparator()).map {
            val unit = UnitModel(it.name.localized(), street = it.postalAddress)
            GenericListItemContent(it.name.localized(), it.getSubtitle(""), id = it.id ?: "", arguments =
                bundleOf(UNIT_ID to it.id, "UNIT" to unit, "IS_SELECTED" to (it.id == model.selectedFacultyId)))
        }

    /** Unit cards, the one picked before highlighted. */
    override fun createAdapter(items: List<ListItem>) = UnitListAdapter(items, requireContext(), ::onItemClick)

    /**
     * A null UNIT_ID clears the pick, because load(String?) stores the value as it comes and then
     * refreshes.
     */
    override fun onItemClick(arguments: Bundle) {
        viewModel.load(arguments.getString(UNIT_ID))
        parentFragmentManager.popBackStack()
    }

    companion object {
        const val UNIT_ID = "UNIT_ID"
    }
}

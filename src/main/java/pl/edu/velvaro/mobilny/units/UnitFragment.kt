/*
 * Shows one unit's name and postal address. UnitViewModel fetches the unit named by the UNIT_ID
 * argument and wraps it in UnitScreenModel, which is stamped with the load time. UnitFragment then
 * writes the two fields into its inflated binding.
 */
package pl.edu.velvaro.mobilny.units

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import localization.localized
import model.TimestampedModel
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.FragmentUnitBinding
import pl.edu.velvaro.mobilny.base.UsosFragment
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.fac.Unit
import pl.edu.velvaro.mobilny.usosapi.getUnit
import time.Clock

class UnitScreenModel(val unit: Unit, override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel

/** Loads the unit of the argument UNIT_ID. */
class UnitViewModel(arguments: Bundle) : UsosViewModel<UnitScreenModel>(arguments) {
    /**
     * UNIT_ID must be present, or the !! throws NullPointerException. Only id, name and
     * postal_address are requested, which are the fields bindModel reads.
     */
    override suspend fun load() = UnitScreenModel(getUnit(arguments.getString("UNIT_ID")!!, listOf("id", "name", "postal_address")))
}

/** A unit (faculty): its name and postal address. */
class UnitFragment : UsosFragment<UnitViewModel, UnitScreenModel>(UnitViewModel::class) {
    override val titleRes: Int get() = R.string.fragment_unit_title
    /**
     * This is set in createContentView. Reading it in bindModel before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentUnitBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentUnitBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun bindModel(model: UnitScreenModel) {
        binding.textViewUnitName.text = model.unit.name.localized()
        binding.textViewUnitAddress.text = model.unit.postalAddress
    }
}

/*
 * Selection callback that stores the substantiation at the chosen index in the fragment's view
 * model; an out-of-range index stores null.
 */
package app.meetings.participants

import pl.edu.velvaro.mobilny.employeeregistrations.meetings.AddParticipantFragment
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation

class SubstantiationSelectListener(private val fragment: AddParticipantFragment, private val substantiations: List<Substantiation>) : (Int) -> Unit {
  override fun invoke(index: Int) {
    fragment.viewModel.selectedSubstantiation = substantiations.getOrNull(index)
  }
}

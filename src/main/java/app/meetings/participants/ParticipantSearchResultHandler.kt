/*
 * Applies the participant carried in a result Bundle to the add-participant fragment's view model
 * and layout.
 */
package app.meetings.participants

import android.os.Bundle
import android.view.View

import users.CurrentUser

import pl.edu.velvaro.mobilny.employeeregistrations.meetings.AddParticipantFragment

class ParticipantSearchResultHandler(
    private val fragment: AddParticipantFragment
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // A missing entry clears selectedUserId and leaves the layout as it is. A value that is
        // not a CurrentUser throws ClassCastException.
        val selectedParticipant = bundle
                .get("EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_SELECTED_PARTICIPANT") as CurrentUser?
        if (selectedParticipant == null) fragment.viewModel.selectedUserId = null
        else {
            fragment.viewModel.selectedUserId = selectedParticipant.id
            // Swaps the search UI for the chosen person's details.
            fragment.binding.searchResultsRecyclerView.visibility = View.GONE
            fragment.binding.searchEditText.visibility = View.GONE
            fragment.binding.selectedPersonDetails.bind(selectedParticipant)
            fragment.binding.selectedPersonDetails.visibility = View.VISIBLE
            fragment.binding.meetingDetailsDataGroup.visibility = View.VISIBLE
        }
    }
}

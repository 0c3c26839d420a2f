/*
 * Dialog that adds a participant to a meeting date, either a person picked from a search or a
 * person typed in by name. createMainView clears the view model's earlier picks and wires the
 * search box, the status spinner and the person-type radio group. onModelLoaded fills the search
 * results and the reason spinner each time a model arrives. shouldDismissOnPositive reads the
 * picked user, status and reason from the view model, checks the form for whichever radio button
 * is checked, then starts the matching sign-up request in lifecycleScope. The coroutine, not the
 * return value, closes the dialog.
 */
package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import app.ui.util.genderedString
import users.CurrentUser
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.base.UsosDialogFragment
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.meetings.Status
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation
import pl.edu.velvaro.mobilny.usosapi.meetingSignUpForMeetingNonUsosPerson
import pl.edu.velvaro.mobilny.usosapi.signUpSpecificUserForMeeting
import model.TimestampedModel
import models.obtainViewModel
import pl.edu.po.mobilny.databinding.AddParticipantBinding
import app.ui.util.GenderedText
import app.ui.util.ViewUtils
import app.meetings.participants.ParticipantSearchResultHandler
import app.meetings.participants.ParticipantsAdapter
import app.meetings.participants.SubstantiationSelectListener
import app.meetings.participants.UsosParticipantsSearchModel

/**
 * The base class gets the view model class, and the model it hands to onModelLoaded is typed as
 * TimestampedModel.
 */
class AddParticipantFragment : UsosDialogFragment<AddParticipantViewModel, TimestampedModel>(AddParticipantViewModel::class) {
    /**
     * Set in createMainView, and every listener and dismiss hook reads it, so none of them may run
     * before the view is created.
     */
    lateinit var binding: AddParticipantBinding

    companion object {
        /**
         * Shown when the search option is checked but no person has been picked from the results.
         */
        private val NO_USOS_USER_VALIDATION_TEXT =
            GenderedText(
                R.string.fragment_employee_meeting_adding_participant_no_usos_user_selected_validation_text_male,
                R.string.fragment_employee_meeting_adding_participant_no_usos_user_selected_validation_text_female,
            )

        /**
         * Snackbar text after a successful sign-up with status ACCEPTED. Each GenderedText holds
         * two string resources that genderedString resolves against the current user.
         */
        private val MAIN_LIST_SUCCESS_MESSAGE =
            GenderedText(
                R.string.fragment_employee_meeting_adding_participant_main_list_success_message_male,
                R.string.fragment_employee_meeting_adding_participant_main_list_success_message_female,
            )
        /**
         * Snackbar text after a successful sign-up with status WAITING.
         */
        private val WAITING_LIST_SUCCESS_MESSAGE =
            GenderedText(
                R.string.fragment_employee_meeting_adding_participant_waiting_list_success_message_male,
                R.string.fragment_employee_meeting_adding_participant_waiting_list_success_message_female,
            )
    }

    /**
     * Hides the keyboard and returns true, so the base class closes the dialog on the negative
     * button.
     */
    override fun shouldDismissOnNegative(): Boolean {
            ViewUtils.hideKeyboard(binding.root)
            return true
        }

    override fun shouldDismissOnPositive(): Boolean {
            // The two radio checks are separate ifs. If neither button is checked, no request
            // starts and the function returns false, so the dialog stays open.
            if (binding.radioPersonFromUsos.isChecked) {
                // With no person picked from the search results, only the error is shown and the
                // function falls through to return false.
                if (viewModel.selectedUserId == null) {
                    binding.textViewError.text =
                        requireContext().genderedString(
                            CurrentUser.getInstance()!!,
                            NO_USOS_USER_VALIDATION_TEXT,
                        )
                    binding.textViewError.visibility = View.VISIBLE
                } else {
                    // Clears any error left from an earlier failed attempt before the request
                    // starts.
                    binding.textViewError.visibility = View.GONE
                    // "-13" marks the artificial "no reason" entry
                    val substantiationId =
                        if (viewModel.selectedSubstantiation?.id == "-13") null else viewModel.selectedSubstantiation?.id

                    // The function has already returned false by the time this block's result is
                    // known. The dismiss below is what closes the dialog.
                    lifecycleScope.launch {
                        // runCatching turns any exception from the request into a failed Result.
                        // That result then selects the generic error message instead of ending the
                        // coroutine with the exception.
                        val result =
                            runCatching {
                                // Sends the picked user, the meeting date id, the status's
                                // apiValue and the reason id or null. The comment is sent as null
                                // when it is blank, so "   " becomes null.
                                signUpSpecificUserForMeeting(
                                    viewModel.selectedUserId!!,
                                    viewModel.meetingDate.id,
                                    viewModel.selectedStatus!!.apiValue,
                                    substantiationId,
                                    binding.meetingReasonComment
                                        .editText
                                        ?.text
                                        ?.toString()
                                        ?.takeIf { it.isNotBlank() },
                                )
                            }

                        val message =
                            if (result.isSuccess) {
                                // A success with any status other than ACCEPTED or WAITING leaves
                                // message null, so no snackbar is shown.
                                when (viewModel.selectedStatus) {
                                    Status.ACCEPTED ->
                                        requireContext().genderedString(CurrentUser.getInstance()!!, MAIN_LIST_SUCCESS_MESSAGE)
                                    Status.WAITING ->
                                        requireContext().genderedString(CurrentUser.getInstance()!!, WAITING_LIST_SUCCESS_MESSAGE)
                                    else -> null
                                }
                            } else {
                                requireContext().getString(R.string.fragment_employee_meeting_adding_participant_error_message)
                            }

                        if (message != null) {
                            // The snackbar is attached to the activity's content view rather than
                            // the dialog's, so it stays on screen after the dialog is dismissed.
                            ViewUtils.showSnackbar(requireActivity().findViewById(android.R.id.content), message)
                        }
                        // Gets the participants view model with this dialog's MEETING_DATE and
                        // MEETING arguments, placed under the
                        // EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT keys, and refreshes it. This runs
                        // whether the request succeeded or failed.
                        obtainViewModel(
                            this@AddParticipantFragment,
                            MeetingParticipantsViewModel::class,
                            bundleOf(
                                "EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING_DATE" to
                                    arguments
                                        ?.get("MEETING_DATE"),
                                "EMPLOYEE_MEETING_PARTICIPANTS_FRAGMENT_MEETING" to
                                    arguments?.get("MEETING"),
                            ),
                        ).refresh()
                        // Closes the dialog once the request has finished, whatever its outcome.
                        dialog?.dismiss()
                        ViewUtils.hideKeyboard(binding.root)
                    }
                }
            }
            // Checking a typed-in person takes three passes: clear old field errors, require name
            // and surname, then check lengths. Only then does the request start.
            if (binding.radioPersonNotFromUsos.isChecked) {
                // Errors from an earlier attempt are cleared first, so only the fields that fail
                // now are marked.
                listOf(binding.nameEditText, binding.lastNameEditText).forEach { editText ->
                    editText.error = null
                }
                // forEach is inline, so return false leaves shouldDismissOnPositive itself. The
                // check stops at the first blank field: if both are blank, only the name field
                // gets an error.
                listOf(binding.nameEditText, binding.lastNameEditText).forEach { editText ->
                    if (editText.editText
                            ?.text
                            .isNullOrBlank()
                    ) {
                        editText.error =
                            requireContext().getString(R.string.fragment_umail_validation_inputs)
                        binding.textViewError.text =
                            requireContext().getString(
                                R.string.fragment_employee_meeting_adding_participant_meeting_name_surname_validation_text,
                            )
                        binding.textViewError.visibility = View.VISIBLE
                        return false
                    }
                }
                // Elvis binds tighter than the comparison, so a missing text counts as length 0. A
                // field longer than its counterMaxLength stops the check with the shared error.
                // With a maximum of 50, for example, 51 characters fail and 50 pass.
                listOf(
                    binding.nameEditText,
                    binding.lastNameEditText,
                    binding.emailEditText,
                    binding.contactDataEditText,
                ).forEach { editText ->
                    (editText.editText?.text?.length ?: 0 > editText.counterMaxLength).apply {
                        // Inside apply, this is the Boolean result of the length comparison.
                        if (this) {
                            binding.textViewError.text =
                                requireContext().getString(
                                    R.string.fragment_employee_meeting_adding_participant_too_long_fields_validation_text,
                                )
                            binding.textViewError.visibility = View.VISIBLE
                            return false
                        }
                    }
                }
                // "-13" marks the artificial "no reason" entry
                val substantiationId =
                    if (viewModel.selectedSubstantiation?.id == "-13") null else viewModel.selectedSubstantiation?.id

                // Name and surname are known to be non-blank here. Email and contact data were
                // only length-checked, so they may be sent as empty strings.
                lifecycleScope.launch {
                    val result =
                        runCatching {
                            // Takes the meeting date from the loaded model, sends the status's
                            // apiValue and the reason id or null, and sends the comment as null
                            // when it is blank.
                            meetingSignUpForMeetingNonUsosPerson(
                                viewModel.model.value!!.meetingDate.id,
                                binding.nameEditText
                                    .editText
                                    ?.text
                                    ?.toString()!!,
                                binding.lastNameEditText
                                    .editText
                                    ?.text
                                    ?.toString()!!,
                                viewModel.selectedStatus!!.apiValue,
                                binding.emailEditText
                                    .editText
                                    ?.text
                                    ?.toString()!!,
                                binding.contactDataEditText
                                    .editText
                                    ?.text
                                    ?.toString()!!,
                                substantiationId,
                                binding.meetingReasonComment
                                    .editText
                                    ?.text
                                    ?.toString()
                                    ?.takeIf { it.isNotBlank() },
                            )
                        }

                    // Message choice follows the same rule as the search branch: a status-specific
                    // text on success, the generic error on failure, and none for other statuses.
                    val message =
                        if (result.isSuccess) {
                            when (viewModel.selectedStatus) {
                                Status.ACCEPTED ->
                                    requireContext().genderedString(CurrentUser.getInstance()!!, MAIN_LIST_SUCCESS_MESSAGE)

                                Status.WAITING ->
                                    requireContext().genderedString(CurrentUser.getInstance()!!, WAITING_LIST_SUCCESS_MESSAGE)

                                else -> null
                            }
                        } else {
                            requireContext().getString(R.string.fragment_employee_meeting_adding_participant_error_message)
                        }

                    if (message != null) {
                        ViewUtils.showSnackbar(requireActivity().findViewById(android.R.id.content), message)
                    }

                    // Runs whether the request succeeded or failed.
                    ViewUtils.hideKeyboard(binding.root)
                    dialog?.dismiss()
                }
            }
            // Both branches dismiss the dialog themselves once the request finishes, so the function
            // always returns false and the base class never closes it on positive.
            return false
        }

    override fun createMainView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding =
            AddParticipantBinding.inflate(inflater, container, false)

        // Resets the view model's search query and picks, so each opening starts with no user,
        // status or reason chosen, then reloads it.
        viewModel.searchQuery = ""
        viewModel.selectedUserId = null
        viewModel.selectedStatus = null
        viewModel.selectedSubstantiation = null
        viewModel.refresh()

        binding.statusSpinner.apply {
            // Spinner positions follow the order of this list, and the listener below maps
            // position 0 to ACCEPTED and 1 to WAITING. The list and the mapping must change
            // together.
            val statuses = listOf(Status.ACCEPTED, Status.WAITING)
            setItems(
                statuses.map { Status.getDescription(it) },
            )
            // Any other position clears the status. Until the user picks an item, selectedStatus
            // keeps the null set above.
            setOnItemSelectedListener { selectedItemId ->
                viewModel.selectedStatus =
                    when (selectedItemId.toInt()) {
                        0 -> Status.ACCEPTED
                        1 -> Status.WAITING
                        else -> null
                    }
            }
        }

        // The details group starts hidden. The radio listener and the focus listener below switch
        // it on and off.
        binding.meetingDetailsDataGroup.visibility = View.GONE

        binding.searchResultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.searchEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    // do nothing
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Searching starts at three characters. Shorter input only drops the adapter,
                    // so stale results disappear. onModelLoaded hides the progress bar again.
                    if (s.toString().length > 2) {
                        binding.progressBar.visibility = View.VISIBLE
                        viewModel.searchQuery = s.toString()
                    } else {
                        binding.searchResultsRecyclerView.adapter = null
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    // do nothing
                }
            },
        )
        // Focusing the search box brings back the results list and hides the details group.
        binding.searchEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.searchResultsRecyclerView.visibility = View.VISIBLE
                binding.meetingDetailsDataGroup.visibility = View.GONE
            }
        }
        // Acts only while a picked person's details are showing. It returns to search mode: the
        // box and the results appear, and the details and the no-results text are hidden.
        binding.imageButtonSearch.setOnClickListener {
            if (binding.selectedPersonDetails.visibility == View.VISIBLE) {
                binding.searchResultsRecyclerView.visibility = View.VISIBLE
                binding.meetingDetailsDataGroup.visibility = View.GONE
                binding.searchEditText.visibility = View.VISIBLE
                binding.selectedPersonDetails.visibility = View.GONE
                binding.noParticipantsFoundTextView.visibility = View.GONE
            }
        }
        // Switches between the search container and the manual-entry group. Choosing manual entry
        // also hides the results, progress bar and no-results text, so nothing from a search stays
        // visible.
        binding.personTypeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioPersonFromUsos -> {
                    binding.meetingDetailsDataGroup.visibility = View.GONE
                    binding.personNotFromUsosGroup.visibility = View.GONE
                    binding.findPersonFromUsosContainer.visibility = View.VISIBLE
                }

                R.id.radioPersonNotFromUsos -> {
                    binding.meetingDetailsDataGroup.visibility = View.VISIBLE
                    binding.personNotFromUsosGroup.visibility = View.VISIBLE
                    binding.findPersonFromUsosContainer.visibility = View.GONE
                    binding.searchResultsRecyclerView.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                    binding.noParticipantsFoundTextView.visibility = View.GONE
                }
            }
        }

        return binding.root
    }

    /**
     * The model must be a UsosParticipantsSearchModel, because the cast throws for any other type.
     */
    override fun onModelLoaded(model: TimestampedModel) {
        (model as UsosParticipantsSearchModel).run {
            // The no-reason entry is put in front, so it sits at spinner position 0 with the
            // model's reasons after it; two reasons from the model give three items. Its id is the
            // value shouldDismissOnPositive maps back to null. Its name puts the same text in both
            // values of the LangDict.
            val listOfSubstantiations =
                listOf(
                    Substantiation(
                        ApiField("-13"),
                        run {
                            val noReasonText =
                                requireContext().getString(R.string.fragment_employee_meeting_adding_participant_meeting_no_reason)
                            ApiField(
                                LangDict(
                                    noReasonText,
                                    noReasonText,
                                ),
                            )
                        },
                        ApiField.EMPTY,
                    ),
                ) +
                    this.substantiations

            // The listener gets the same list the item names come from, so each position maps to
            // the matching Substantiation. The spinner is hidden again on every load.
            binding.meetingReasonSpinner.apply {
                setItems(listOfSubstantiations.map { it.name })
                setOnItemSelectedListener(SubstantiationSelectListener(this@AddParticipantFragment, listOfSubstantiations))
                visibility = View.GONE
            }

            // Each load replaces the adapter with a new one built from the model's participants.
            // The result handler is given this fragment.
            binding.searchResultsRecyclerView.adapter =
                ParticipantsAdapter(
                    requireContext(),
                    participants,
                    ParticipantSearchResultHandler(this@AddParticipantFragment),
                )
            binding.searchResultsRecyclerView.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            // The no-results text appears only when the list is empty and a query has been set.
            // After the reset in createMainView, the empty query keeps it hidden.
            binding.noParticipantsFoundTextView.visibility =
                if (participants.isEmpty() && viewModel.searchQuery.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}

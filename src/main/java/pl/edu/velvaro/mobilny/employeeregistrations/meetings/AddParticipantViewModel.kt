/*
 * Backs a search for people to add to a meeting date. Setting searchQuery forces a reload. load
 * reads the query once, gives an empty result for blank text, and otherwise searches current
 * students and staff and maps each user found. The picks made in the dialog stay in the selected
 * fields and are not part of the loaded model.
 */
package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import android.os.Bundle
import app.meetings.participants.UsosParticipantsSearchModel
import locale.LocaleProvider
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate
import pl.edu.velvaro.mobilny.entities.meetings.Status
import pl.edu.velvaro.mobilny.entities.meetings.Substantiation
import pl.edu.velvaro.mobilny.usosapi.searchUsers
import users.CurrentUser

/**
 * The add-participant dialog (arguments MEETING_DATE and SUBSTANTIATIONS): people found in the
 * system for [searchQuery], and what the lecturer has picked.
 */
class AddParticipantViewModel(arguments: Bundle) : UsosViewModel<UsosParticipantsSearchModel>(arguments) {
    /**
     * Built with the arguments: a missing MEETING_DATE makes the cast throw.
     */
    val meetingDate = arguments.get("MEETING_DATE") as MeetingDate
    /**
     * A missing SUBSTANTIATIONS argument becomes an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    private val substantiations = (arguments.get("SUBSTANTIATIONS") as List<Substantiation>?).orEmpty()

    /** Setting it searches again. */
    var searchQuery: String = ""
        set(value) {
            field = value
            // A forced refresh cancels a search still running, so only the result for the latest
            // query is published.
            refresh(true)
        }
    var selectedUserId: String? = null
    var selectedStatus: Status? = null
    var selectedSubstantiation: Substantiation? = null

    override suspend fun load(): UsosParticipantsSearchModel {
        // Read once, so one load uses one query even if the field changes meanwhile.
        val query = searchQuery
        if (query.isBlank()) return UsosParticipantsSearchModel(meetingDate, substantiations = substantiations)
        // Searches in the device's language. Results without a user are dropped, and nextPage is
        // kept in the model.
        val found = searchUsers(LocaleProvider.languageTag(), query, "current_students|current_staff", 20, 0, USER_FIELDS)
        return UsosParticipantsSearchModel(meetingDate, found.items.orEmpty().mapNotNull { it.user }.map { CurrentUser.from(it) },
            found.nextPage, substantiations)
    }

    /**
     * The fields fetched for each user found, including a 50x50 photo.
     */
    companion object {
        private val USER_FIELDS = listOf("id", "first_name", "last_name", "sex", "email", "titles", "student_number",
            "employment_positions", "photo_urls[50x50]")
    }
}

package pl.edu.velvaro.mobilny.umail

import android.os.Bundle
import app.model.Faculty
import mail.UsosMailUnitState
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.getCaseCategoryEmails

/**
 * The units' case-category mailboxes and the unit picked among those that have any. The picker
 * screen shares this view model with the writing screen.
 */
class UsosMailUnitViewModel(arguments: Bundle) : UsosViewModel<UsosMailUnitState>(arguments) {
    /** The id of the unit picked (null = none yet); kept across reloads. */
    var selectedFacultyId: String? = null

    override suspend fun load(): UsosMailUnitState {
        val emails = getCaseCategoryEmails()
        val faculties = emails.map { Faculty.from(it.faculty, emptyList()) }.associateBy { it.id }
        return UsosMailUnitState(faculties, selectedFacultyId, emails.associateBy { it.id })
    }

    /** Reloads with [selectedFacultyId] as the unit picked. */
    fun load(selectedFacultyId: String?) {
        this.selectedFacultyId = selectedFacultyId
        refresh(true)
    }
}

/** The line under a unit's name on its card: its postal address, or [default]. */
fun Faculty.getSubtitle(default: String): String = postalAddress ?: default

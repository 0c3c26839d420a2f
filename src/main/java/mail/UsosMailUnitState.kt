package mail

import app.model.Faculty
import model.TimestampedModel
import pl.edu.velvaro.mobilny.entities.mailclient.CaseCategoryEmail
import time.Clock

/**
 * The units that have mailboxes (by id), the one picked (null before any is picked) and every
 * unit's case-category mailboxes (by their id).
 */
data class UsosMailUnitState(
        val faculties: Map<String?, Faculty>,
        val selectedFacultyId: String?,
        val categoryEmails: Map<String, CaseCategoryEmail>,
        override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel

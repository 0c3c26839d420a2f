/*
 * One mail history row: id, date and subject as strings, a UmailStatus, and update time.
 */
package mail

import model.TimestampedModel
import pl.edu.velvaro.mobilny.entities.mailclient.UmailStatus
import time.Clock

data class UsosMailHistoryItemModel(
        var id: String,
        var date: String,
        var subject: String,
        var status: UmailStatus,
        override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel

/*
 * A list of mail history items, stamped at creation by default.
 */
package mail

import model.TimestampedModel
import time.Clock

data class UsosMailHistoryModel(
        val umails: List<UsosMailHistoryItemModel>,
        override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel

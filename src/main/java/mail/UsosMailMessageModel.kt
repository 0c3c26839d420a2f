/*
 * Mail message state whose fields all default to null or false, so a blank instance can be built
 * and filled in afterwards; the timestamp defaults to creation.
 */
package mail

import adapters.ListItem
import model.TimestampedModel
import time.Clock

data class UsosMailMessageModel(
        var id: String? = null,
        var subject: String? = null,
        var content: String? = null,
        var lecturer: Boolean = false,
        var participants: Boolean = false,
        var groups: List<Any>? = null,
        var addressees: List<ListItem>? = null,
        override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel

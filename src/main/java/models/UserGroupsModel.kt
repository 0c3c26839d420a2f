package models

import model.TimestampedModel
import time.Clock

/** The user's custom (mail) groups. */
data class UserGroupsModel(
    val groups: List<NamedEntry>,
    override var lastUpdateTimestampMs: Long = Clock.now(),
) : TimestampedModel

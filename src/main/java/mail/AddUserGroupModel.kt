package mail

import model.TimestampedModel
import pl.edu.velvaro.mobilny.entities.groups.CustomGroup
import search.SearchModel
import time.Clock

/**
 * State for adding users to a group. groupEntity may be null. The timestamp defaults to creation
 * time.
 */
data class AddUserGroupModel(
        val groupEntity: CustomGroup?,
        val searchModel: SearchModel,
        val selectedEntities: List<Any>,
        val allUserGroupNames: List<String>,
        override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel

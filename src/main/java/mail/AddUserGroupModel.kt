package mail

import android.view.View
import app.ui.util.ViewUtils
import model.TimestampedModel
import pl.edu.velvaro.mobilny.entities.groups.CustomGroup
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.entities.users.User
import search.SearchModel
import time.Clock

/**
 * State for adding users to a group. groupEntity may be null. The timestamp defaults to creation
 * time.
 *
 * selectedEntities are the members chosen so far (User, CustomGroup, PrimaryGroup, or an e-mail
 * address String); name is the group's name as typed.
 */
data class AddUserGroupModel(
        val groupEntity: CustomGroup?,
        val searchModel: SearchModel,
        var selectedEntities: List<Any>,
        val allUserGroupNames: List<String>,
        var name: String = groupEntity?.name.orEmpty(),
        override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel {

    /** Adds the member, or takes it out when it is chosen already. */
    fun toggle(entity: Any) {
        val key = keyOf(entity)
        selectedEntities = if (selectedEntities.any { keyOf(it) == key }) selectedEntities.filter { keyOf(it) != key }
            else selectedEntities + entity
    }

    /** Ends typing on the screen of [view]: the focused field lets go and the keyboard hides. */
    fun endEditing(view: View) {
        view.rootView.findFocus()?.clearFocus()
        ViewUtils.hideKeyboard(view)
    }

    companion object {
        /** Tells members apart by kind and id (an e-mail address is its own id). */
        fun keyOf(entity: Any): String = when (entity) {
            is User -> "user:" + entity.id
            is CustomGroup -> "custom:" + entity.id
            is PrimaryGroup -> "primary:" + entity.id
            else -> "email:$entity"
        }
    }
}

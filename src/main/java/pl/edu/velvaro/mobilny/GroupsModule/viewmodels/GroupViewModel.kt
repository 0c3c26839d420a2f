/*
 * Loads one class group for GroupFragment. The view model is keyed by its arguments, so load takes
 * the course unit id and group number from them.
 */
package pl.edu.velvaro.mobilny.GroupsModule.viewmodels

import android.os.Bundle
import model.TimestampedModel
import pl.edu.velvaro.mobilny.GroupsModule.GroupsListFragment
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.groups.Group
import pl.edu.velvaro.mobilny.usosapi.getGroup
import time.Clock

/**
 * The load time defaults to Clock.now(), which lets refreshes tell the model's age.
 */
data class GroupModel(val group: Group, override var lastUpdateTimestampMs: Long = Clock.now()) : TimestampedModel

/** Loads the class group that the arguments COURSE_UNIT_ID and GROUP_NUMBER name. */
class GroupViewModel(arguments: Bundle) : UsosViewModel<GroupModel>(arguments) {
    /**
     * Both keys are required; if either is missing, !! throws.
     */
    override suspend fun load() = GroupModel(getGroup(
        arguments.getString(GroupsListFragment.COURSE_UNIT_ID_KEY)!!,
        arguments.getString(GroupsListFragment.GROUP_NUMBER_KEY)!!,
    ))
}

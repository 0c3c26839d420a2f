/*
 * Shares one Kotlin property reference to CustomUserGroup's apiName through a singleton object.
 */
package app.obvorix.ref

import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup

object CustomUserGroupApiNameRef { val property = CustomUserGroup::apiName }

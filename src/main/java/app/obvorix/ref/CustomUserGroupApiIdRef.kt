/*
 * Shares one Kotlin property reference to CustomUserGroup's apiId through a singleton object.
 */
package app.obvorix.ref

import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup

object CustomUserGroupApiIdRef { val property = CustomUserGroup::apiId }

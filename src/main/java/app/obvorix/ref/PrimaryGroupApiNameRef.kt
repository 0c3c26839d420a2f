/*
 * Shares one Kotlin property reference to PrimaryGroup's apiName through a singleton object.
 */
package app.obvorix.ref

import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup

object PrimaryGroupApiNameRef { val property = PrimaryGroup::apiName }

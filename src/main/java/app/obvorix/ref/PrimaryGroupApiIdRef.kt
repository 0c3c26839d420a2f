/*
 * Shares one Kotlin property reference to PrimaryGroup's apiId through a singleton object.
 */
package app.obvorix.ref

import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup

object PrimaryGroupApiIdRef { val property = PrimaryGroup::apiId }

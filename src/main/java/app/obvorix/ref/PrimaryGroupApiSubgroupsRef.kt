/*
 * Shares one Kotlin property reference to PrimaryGroup's apiSubgroups through a singleton object.
 */
package app.obvorix.ref

import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup

object PrimaryGroupApiSubgroupsRef { val property = PrimaryGroup::apiSubgroups }

/*
 * Returns the subgroups of the .Umail() group in reversed order.
 */
package app.search.tasks

import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.usosapi.getPrimaryGroups

suspend fun UmailSubgroupsFetcher(): List<PrimaryGroup> {
    // A missing map entry or null subgroups yields an empty list.
    return getPrimaryGroups(listOf(".Umail()"), listOf("subgroups[id|name]"))
        .get(".Umail()")?.subgroups?.reversed() ?: listOf()
}

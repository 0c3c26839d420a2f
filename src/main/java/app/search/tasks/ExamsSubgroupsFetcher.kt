/*
 * Returns the subgroups of the .Exams() group in reversed order.
 */
package app.search.tasks

import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.usosapi.getPrimaryGroups

suspend fun ExamsSubgroupsFetcher(): List<PrimaryGroup> {
    // A missing map entry or null subgroups yields an empty list.
    return getPrimaryGroups(listOf(".Exams()"), listOf("subgroups[id|name]"))
        .get(".Exams()")
        ?.subgroups?.reversed() ?: listOf()
}

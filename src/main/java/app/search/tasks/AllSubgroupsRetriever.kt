package app.search.tasks

import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.usosapi.getPrimaryGroups

suspend fun AllSubgroupsRetriever(groupsById: Map<String, PrimaryGroup?>): Map<String, PrimaryGroup> {
    // Collects one level only: the ids of the direct subgroups of non-null groups. Duplicates are
    // kept, so subgroups [a, b] and [b] give [a, b, b].
    val ids = groupsById.values.filterNotNull().mapNotNull { it.subgroups }.flatten().mapNotNull { it.id }
    // Skip the request when there is nothing to ask for
    if (ids.isEmpty()) {
        return emptyMap()
    }
    return getPrimaryGroups(
        ids,
        listOf("subgroups[id|name]")
    )
}

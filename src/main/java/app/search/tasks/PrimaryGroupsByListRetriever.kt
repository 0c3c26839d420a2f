package app.search.tasks

import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.usosapi.getPrimaryGroups

suspend fun PrimaryGroupsByListRetriever(groups: List<PrimaryGroup>): Map<String, PrimaryGroup> {
    // Groups with a null id are dropped, so they get no entry in the result.
    val ids = groups.mapNotNull { it.id }
    // Skip the request when there is nothing to ask for
    if (ids.isEmpty()) {
        return emptyMap()
    }
    return getPrimaryGroups(ids, listOf("subgroups[id|name]"))
}

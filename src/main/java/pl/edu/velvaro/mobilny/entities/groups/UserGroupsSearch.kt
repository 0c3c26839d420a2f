/*
 * Holds one page of user group search results, where nextPage, read from next_page, defaults to
 * false.
 */
package pl.edu.velvaro.mobilny.entities.groups

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import com.fasterxml.jackson.annotation.JsonProperty

class UserGroupsSearch(
    var items: List<CustomUserGroup>? = null,
    @JsonProperty("next_page")
    var nextPage: Boolean = false
) : Serializable

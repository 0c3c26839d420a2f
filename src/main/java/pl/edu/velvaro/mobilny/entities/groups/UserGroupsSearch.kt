package pl.edu.velvaro.mobilny.entities.groups

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.obvorix.CustomUserGroup
import r1.w_2

/**
 * nextPage defaults to false, meaning no further page unless set.
 */
class UserGroupsSearch(
    var items: List<CustomUserGroup>? = null,
    @w_2("next_page")
    var nextPage: Boolean = false
) : Serializable

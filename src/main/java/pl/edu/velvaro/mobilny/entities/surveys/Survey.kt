package pl.edu.velvaro.mobilny.entities.surveys

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.groups.Group
import r1.w_2

/** A survey: the class groups it is conducted in and how many of those entitled have filled it out. */
data class Survey(
    val id: String? = null,
    @w_2("groups_conducted") val groupsConducted: List<Group>? = null,
    @w_2("filled_out_count") val filledOutCount: Int? = null,
    @w_2("entitled_count") val entitledCount: Int? = null,
    @w_2("can_i_view_results") val canIViewResults: Boolean? = null
) : Serializable

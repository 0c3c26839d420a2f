package pl.edu.velvaro.mobilny.entities.surveys

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.groups.Group
import com.fasterxml.jackson.annotation.JsonProperty

/** A survey: the class groups it is conducted in and how many of those entitled have filled it out. */
data class Survey(
    val id: String? = null,
    @JsonProperty("groups_conducted") val groupsConducted: List<Group>? = null,
    @JsonProperty("filled_out_count") val filledOutCount: Int? = null,
    @JsonProperty("entitled_count") val entitledCount: Int? = null,
    @JsonProperty("can_i_view_results") val canIViewResults: Boolean? = null
) : Serializable

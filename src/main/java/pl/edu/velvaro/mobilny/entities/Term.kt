package pl.edu.velvaro.mobilny.entities

import java.io.Serializable
import com.fasterxml.jackson.annotation.JsonProperty

/** An academic term; dates are `YYYY-MM-DD`, orderKey sorts terms. */
data class Term(
    val id: String? = null,
    @JsonProperty("order_key") val orderKey: String? = null,
    val name: LangDict? = null,
    @JsonProperty("end_date") val endDate: String? = null,
    @JsonProperty("finish_date") val finishDate: String? = null
) : Serializable

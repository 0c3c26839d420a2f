package pl.edu.velvaro.mobilny.entities

import java.io.Serializable
import r1.w_2

/** An academic term; dates are `YYYY-MM-DD`, orderKey sorts terms. */
data class Term(
    val id: String? = null,
    @w_2("order_key") val orderKey: String? = null,
    val name: LangDict? = null,
    @w_2("end_date") val endDate: String? = null,
    @w_2("finish_date") val finishDate: String? = null
) : Serializable

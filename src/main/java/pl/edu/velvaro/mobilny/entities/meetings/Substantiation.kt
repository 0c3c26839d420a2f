package pl.edu.velvaro.mobilny.entities.meetings

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.simpleSelector
import r1.w_2

/** A reason for signing up, or for a rejection. */
data class Substantiation(
    @w_2("id") private val apiId: ApiField<String> = ApiField.EMPTY,
    @w_2("name") private val apiName: ApiField<LangDict> = ApiField.EMPTY,
    @w_2("is_active") private val apiIsActive: ApiField<Boolean> = ApiField.EMPTY
) : Serializable {
    val id by apiId
    val name by apiName

    companion object : Selectable<Substantiation> {
        val id = simpleSelector(Substantiation::apiId)
        val name = simpleSelector(Substantiation::apiName)
        val defaultFields = listOf(id, name)
    }
}

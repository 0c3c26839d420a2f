package pl.edu.velvaro.mobilny.entities.mailclient

import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.simpleSelector
import r1.w_2
import java.io.Serializable

/**
 * Each field defaults to ApiField.EMPTY, so construction needs no arguments.
 */
data class CaseCategory(
    @w_2("id")
    @JvmField
    val apiId: ApiField<String?> = ApiField.EMPTY,

    @w_2("name")
    @JvmField
    val apiName: ApiField<LangDict?> = ApiField.EMPTY,

    @w_2("description")
    @JvmField
    val apiDescription: ApiField<LangDict?> = ApiField.EMPTY
) : Serializable {
    /**
     * These read through the ApiField holders by property delegation.
     */
    val id by apiId
    val name by apiName
    val description by apiDescription

    /**
     * Selectors reference the ApiField properties, not the delegated values above.
     */
    companion object : Selectable<CaseCategory> {
        val id = simpleSelector(CaseCategory::apiId)
        val name = simpleSelector(CaseCategory::apiName)
        val description = simpleSelector(CaseCategory::apiDescription)
    }
}

/*
 * Models a mail-client case category whose JSON fields id, name and description are each wrapped
 * in an ApiField that defaults to ApiField.EMPTY. Plain properties read through those wrappers by
 * Kotlin delegation, and the companion exposes one selector per field.
 */
package pl.edu.velvaro.mobilny.entities.mailclient

import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.simpleSelector
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class CaseCategory(
    @JsonProperty("id")
    @JvmField
    val apiId: ApiField<String?> = ApiField.EMPTY,

    @JsonProperty("name")
    @JvmField
    val apiName: ApiField<LangDict?> = ApiField.EMPTY,

    @JsonProperty("description")
    @JvmField
    val apiDescription: ApiField<LangDict?> = ApiField.EMPTY
) : Serializable {
    /**
     * Each property reads its value through the matching ApiField via Kotlin property delegation.
     */
    val id by apiId
    val name by apiName
    val description by apiDescription

    /**
     * As a Selectable, the companion builds each selector with simpleSelector from that field's
     * property reference.
     */
    companion object : Selectable<CaseCategory> {
        val id = simpleSelector(CaseCategory::apiId)
        val name = simpleSelector(CaseCategory::apiName)
        val description = simpleSelector(CaseCategory::apiDescription)
    }
}

/*
 * A substantiation as the API sends it. Each field is an ApiField, so reading one that was not
 * requested throws. The companion builds the selectors used to request the fields.
 */
package pl.edu.velvaro.mobilny.entities.meetings

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.simpleSelector
import com.fasterxml.jackson.annotation.JsonProperty

/** A reason for signing up, or for a rejection. */
data class Substantiation(
    @JsonProperty("id") private val apiId: ApiField<String> = ApiField.EMPTY,
    @JsonProperty("name") private val apiName: ApiField<LangDict> = ApiField.EMPTY,
    @JsonProperty("is_active") private val apiIsActive: ApiField<Boolean> = ApiField.EMPTY
) : Serializable {
    /**
     * Reading id or name throws when the request left that field out.
     */
    val id by apiId
    val name by apiName

    companion object : Selectable<Substantiation> {
        /**
         * Named by the JSON key of apiId, which is id.
         */
        val id = simpleSelector(Substantiation::apiId)
        val name = simpleSelector(Substantiation::apiName)
        /**
         * Holds only id and name; is_active is not among them.
         */
        val defaultFields = listOf(id, name)
    }
}

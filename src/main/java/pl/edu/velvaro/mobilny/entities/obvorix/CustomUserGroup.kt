/*
 * Wraps a group's JSON "id" and "name" in ApiField values, reads them through delegated
 * properties, and offers one selector per field on the companion.
 */
package pl.edu.velvaro.mobilny.entities.obvorix

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.simpleSelector
import com.fasterxml.jackson.annotation.JsonProperty

data class CustomUserGroup(
    @param:JsonProperty("id")
    val apiId: ApiField<String> = ApiField.EMPTY,

    @param:JsonProperty("name")
    val apiName: ApiField<String> = ApiField.EMPTY
) : Serializable {
    val id by apiId
    val name by apiName

    companion object : Selectable<CustomUserGroup> {
        /**
         * Selectors are built from the api* wrapper properties, not from the delegated ones.
         */
        val id = simpleSelector(CustomUserGroup::apiId)
        val name = simpleSelector(CustomUserGroup::apiName)
    }
}

/*
 * Models a tree of groups: the JSON id, LangDict name and nested subgroups arrive as ApiField
 * wrappers and are read back through delegated properties, while the companion's selectors name
 * which fields to pick.
 */
package pl.edu.velvaro.mobilny.entities.obvorix

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.complexSelectorList
import pl.edu.velvaro.mobilny.entities.simpleSelector
import com.fasterxml.jackson.annotation.JsonProperty

data class PrimaryGroup(
    @param:JsonProperty("id")
    val apiId: ApiField<String> = ApiField.EMPTY,

    @param:JsonProperty("name")
    val apiName: ApiField<LangDict> = ApiField.EMPTY,

    @param:JsonProperty("subgroups")
    val apiSubgroups: ApiField<List<PrimaryGroup>> = ApiField.EMPTY
) : Serializable {
    val id by apiId
    val name by apiName
    val subgroups by apiSubgroups

    companion object : Selectable<PrimaryGroup> {
        val id = simpleSelector(PrimaryGroup::apiId)
        val name = simpleSelector(PrimaryGroup::apiName)
        /**
         * The default selection covers only id and name, so subgroups must be asked for
         * explicitly.
         */
        override val default = Selector.RootSelector(listOf(id, name))

        /**
         * Passing this companion lets nested subgroups reuse PrimaryGroup's own selectors, so the
         * selection can recurse.
         */
        val subgroups = complexSelectorList(PrimaryGroup::apiSubgroups, this)
    }
}

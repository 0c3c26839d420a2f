package pl.edu.velvaro.mobilny.entities.obvorix

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.complexSelectorList
import pl.edu.velvaro.mobilny.entities.simpleSelector
import r1.w_2

data class PrimaryGroup(
    @param:w_2("id")
    val apiId: ApiField<String> = ApiField.EMPTY,

    @param:w_2("name")
    val apiName: ApiField<LangDict> = ApiField.EMPTY,

    @param:w_2("subgroups")
    val apiSubgroups: ApiField<List<PrimaryGroup>> = ApiField.EMPTY
) : Serializable {
    val id by apiId
    val name by apiName
    val subgroups by apiSubgroups

    companion object : Selectable<PrimaryGroup> {
        val id = simpleSelector(PrimaryGroup::apiId)
        val name = simpleSelector(PrimaryGroup::apiName)
        /**
         * default selects only id and name; subgroups must be requested separately.
         */
        override val default = Selector.RootSelector(listOf(id, name))

        /**
         * Passing this companion lets nested subgroups use PrimaryGroup's own selectors, so the
         * group tree can nest at any depth.
         */
        val subgroups = complexSelectorList(PrimaryGroup::apiSubgroups, this)
    }
}

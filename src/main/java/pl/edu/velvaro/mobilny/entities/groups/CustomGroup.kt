package pl.edu.velvaro.mobilny.entities.groups

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.complexSelectorList
import pl.edu.velvaro.mobilny.entities.legacySelector
import pl.edu.velvaro.mobilny.entities.obvorix.PrimaryGroup
import pl.edu.velvaro.mobilny.entities.simpleSelector
import pl.edu.velvaro.mobilny.entities.users.User
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents group of custom users.
 */
data class CustomGroup(
    /**
     * Represent api's 'id' field.
     * Unique identifier of CustomGroup.
     */
    @JsonProperty("id") private val apiId: ApiField<String> = ApiField.EMPTY,

    /**
     * Represent api's 'name' field.
     * Name of CustomGroup.
     */
    @JsonProperty("name") private val apiName: ApiField<String> = ApiField.EMPTY,

    /**
     * Represent api's 'users' field.
     * Users in CustomGroup.
     */
    @JsonProperty("users") private val apiUsers: ApiField<out List<User>> = ApiField.EMPTY,

    /**
     * Represent api's 'custom_groups' field.
     * CustomGroup can contain multiple CustomGroups.
     */
    @JsonProperty("custom_groups") private val apiCustomGroups: ApiField<out List<CustomGroup>> = ApiField.EMPTY,

    /**
     * Represent api's 'primary_groups' field.
     * CustomGroup can contain multiple PrimaryGroups.
     */
    @JsonProperty("primary_groups") private val apiPrimaryGroups: ApiField<out List<PrimaryGroup>> = ApiField.EMPTY,

    /**
     * Represent api's 'emails' field.
     * E-mail addresses of CustomGroup.
     */
    @JsonProperty("emails") private val apiEmails: ApiField<out List<String>> = ApiField.EMPTY,
) : Serializable {
    /**
     * Each property reads through its private ApiField delegate; fields left out of the
     * constructor stay ApiField.EMPTY.
     */
    val id by apiId
    val name by apiName
    val users by apiUsers
    val customGroups by apiCustomGroups
    val primaryGroups by apiPrimaryGroups
    val emails by apiEmails

    /**
     * The companion is the Selectable for CustomGroup, which is why CustomGroup itself can be
     * passed to complexSelectorList for nested groups.
     */
    companion object : Selectable<CustomGroup> {
        val id = CustomGroup::id.simpleSelector()
        val name = CustomGroup::name.simpleSelector()
        /**
         * users is the only legacy selector here and is not part of default, so it must be
         * requested explicitly.
         */
        val users = CustomGroup::users.legacySelector()
        /**
         * Nested groups use these same selectors; default keeps the nesting to one level by asking
         * only for id and name.
         */
        val customGroups = CustomGroup::customGroups.complexSelectorList(CustomGroup)
        val primaryGroups = CustomGroup::primaryGroups.complexSelectorList(PrimaryGroup)
        val emails = CustomGroup::emails.simpleSelector()

        // Nested custom and primary groups are fetched with their id and name only
        override val default = Selector.RootSelector(
            listOf(
                id,
                name,
                customGroups { listOf(id, name) },
                primaryGroups { listOf(id, name) },
                emails
            )
        )
    }
}

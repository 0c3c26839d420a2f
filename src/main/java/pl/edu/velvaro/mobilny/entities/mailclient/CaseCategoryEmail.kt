/*
 * Models an email address tied to a faculty and a case category. Jackson fills the ApiField
 * wrappers in the constructor, and the plain properties delegate to those wrappers. The companion
 * object implements Selectable and builds one selector from each wrapped property reference.
 */
package pl.edu.velvaro.mobilny.entities.mailclient

import java.io.Serializable

import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.complexSelector
import pl.edu.velvaro.mobilny.entities.legacySelector
import pl.edu.velvaro.mobilny.entities.simpleSelector
import pl.edu.velvaro.mobilny.entities.fac.Unit

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to ApiField.EMPTY, so an instance can be built with only some fields set.
 * The JsonProperty names are the API keys.
 */
data class CaseCategoryEmail(
        @JsonProperty("id") val apiId: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("email") val apiEmail: ApiField<String> = ApiField.EMPTY,
        @JsonProperty("email_description") val apiEmailDescription: ApiField<LangDict> = ApiField.EMPTY,
        @JsonProperty("is_active") val apiIsActive: ApiField<Boolean> = ApiField.EMPTY,
        @JsonProperty("faculty") val apiFaculty: ApiField<Unit> = ApiField.EMPTY,
        @JsonProperty("case_category") val apiCaseCategory: ApiField<CaseCategory> = ApiField.EMPTY

) : Serializable {
    // Values are read through the underlying API fields
    val id: String by apiId
    val email: String by apiEmail
    val emailDescription: LangDict by apiEmailDescription
    val isActive: Boolean by apiIsActive
    val faculty: Unit by apiFaculty
    val caseCategory: CaseCategory by apiCaseCategory

    /**
     * Each selector has the same name as a delegated property but is built from the ApiField-typed
     * constructor property.
     */
    companion object : Selectable<CaseCategoryEmail> {
        val id = simpleSelector(CaseCategoryEmail::apiId)
        val email = simpleSelector(CaseCategoryEmail::apiEmail)
        val emailDescription = simpleSelector(CaseCategoryEmail::apiEmailDescription)
        val isActive = simpleSelector(CaseCategoryEmail::apiIsActive)
        /**
         * Faculty is the only field here that uses legacySelector instead of simpleSelector.
         */
        val faculty = legacySelector(CaseCategoryEmail::apiFaculty)
        /**
         * The nested case category uses complexSelector, which also takes CaseCategory's companion
         * object as its second argument.
         */
        val caseCategory = complexSelector(
                CaseCategoryEmail::apiCaseCategory,
                CaseCategory
        )
    }
}

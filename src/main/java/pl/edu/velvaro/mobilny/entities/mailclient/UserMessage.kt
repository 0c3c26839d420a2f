/*
 * Holds one mail message read by Jackson, with each JSON key mapped to an ApiField wrapper that
 * stays ApiField.EMPTY when the key is missing. Plain properties read their values through those
 * wrappers by delegation, and the companion object exposes selectors built from the wrapper
 * properties.
 */
package pl.edu.velvaro.mobilny.entities.mailclient

import com.fasterxml.jackson.annotation.JsonProperty
import pl.edu.velvaro.mobilny.entities.ApiField
import pl.edu.velvaro.mobilny.entities.Selectable
import pl.edu.velvaro.mobilny.entities.simpleSelector
import java.io.Serializable

data class UserMessage(
    @JsonProperty("id") val apiId: ApiField<String> = ApiField.EMPTY,
    @JsonProperty("subject") val apiSubject: ApiField<String> = ApiField.EMPTY,
    @JsonProperty("status") val apiStatus: ApiField<UmailStatus> = ApiField.EMPTY,
    @JsonProperty("date") val apiDate: ApiField<String> = ApiField.EMPTY,
    @JsonProperty("content") val apiContent: ApiField<String> = ApiField.EMPTY,
    @JsonProperty("send_to_myself") val apiSendToMyself: ApiField<Boolean> = ApiField.EMPTY,
    @JsonProperty("recipients") val apiRecipients: ApiField<List<String>> = ApiField.EMPTY
) : Serializable {

    /**
     * Each plain property delegates to its ApiField, so reading it goes through that field's
     * getValue operator.
     */
    val id by apiId
    val subject by apiSubject
    val status by apiStatus
    val date by apiDate
    val content by apiContent
    val sendToMyself by apiSendToMyself
    val recipients by apiRecipients

    /**
     * The companion serves as this type's Selectable, and each selector takes a reference to the
     * wrapper property rather than the delegated one.
     */
    companion object : Selectable<UserMessage> {

        val id = simpleSelector(UserMessage::apiId)

        val subject = simpleSelector(UserMessage::apiSubject)

        val status = simpleSelector(UserMessage::apiStatus)

        val date = simpleSelector(UserMessage::apiDate)

        val content = simpleSelector(UserMessage::apiContent)

        val sendToMyself = simpleSelector(UserMessage::apiSendToMyself)
    }
}

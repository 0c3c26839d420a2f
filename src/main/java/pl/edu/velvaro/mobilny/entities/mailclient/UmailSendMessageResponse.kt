/*
 * Holds the send-message reply; messageId stays null when the message_id key is missing.
 */
package pl.edu.velvaro.mobilny.entities.mailclient

import java.io.Serializable

import com.fasterxml.jackson.annotation.JsonProperty

data class UmailSendMessageResponse(
        @JsonProperty("message_id")
        var messageId: String? = null
) : Serializable

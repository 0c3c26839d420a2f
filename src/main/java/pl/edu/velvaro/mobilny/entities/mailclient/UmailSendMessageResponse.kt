package pl.edu.velvaro.mobilny.entities.mailclient

import java.io.Serializable

import r1.w_2

/**
 * messageId stays null when the response has no message_id.
 */
data class UmailSendMessageResponse(
        @w_2("message_id")
        var messageId: String? = null
) : Serializable

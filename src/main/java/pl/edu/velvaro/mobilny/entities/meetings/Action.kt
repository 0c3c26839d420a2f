package pl.edu.velvaro.mobilny.entities.meetings

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JsonProperty strings are the wire values, so constants can be renamed freely.
 */
enum class Action {
    @JsonProperty("accept")
    ACCEPT,
    @JsonProperty("reject")
    REJECT,
    @JsonProperty("send_email")
    SEND_EMAIL,
    @JsonProperty("sign_off")
    SIGN_OFF
}

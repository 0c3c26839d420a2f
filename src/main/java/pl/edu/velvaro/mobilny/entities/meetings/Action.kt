package pl.edu.velvaro.mobilny.entities.meetings

import json.JsonName

/**
 * The JsonName strings are the wire values, so constants can be renamed freely.
 */
enum class Action {
    @JsonName("accept")
    ACCEPT,
    @JsonName("reject")
    REJECT,
    @JsonName("send_email")
    SEND_EMAIL,
    @JsonName("sign_off")
    SIGN_OFF
}

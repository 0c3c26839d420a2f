/*
 * Lists mail statuses, each serialized under its lowercase JsonProperty key.
 */
package pl.edu.velvaro.mobilny.entities.mailclient

import pl.edu.velvaro.mobilny.entities.ApiEnum
import pl.edu.velvaro.mobilny.entities.LangDict

import com.fasterxml.jackson.annotation.JsonProperty

enum class UmailStatus : ApiEnum<UmailStatus> {
    @JsonProperty("draft")
    DRAFT,
    @JsonProperty("error")
    ERROR,
    @JsonProperty("sent")
    SENT,
    @JsonProperty("pending")
    PENDING;

    companion object {
        /**
         * Returns an English and Polish label pair; DRAFT repeats the English word. The when
         * covers all four constants, so a new constant needs a label here.
         */
        fun getValue(status: UmailStatus) = when (status) {
            DRAFT -> LangDict("Draft", "Draft")
            ERROR -> LangDict("Error", "Błąd")
            SENT -> LangDict("Sent", "Wysłano")
            PENDING -> LangDict("Waiting", "Oczekuje")
        }
    }
}

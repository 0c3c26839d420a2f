package pl.edu.velvaro.mobilny.entities.mailclient

import pl.edu.velvaro.mobilny.entities.ApiEnum
import pl.edu.velvaro.mobilny.entities.LangDict

import r1.w_2

enum class UmailStatus : ApiEnum<UmailStatus> {
    @w_2("draft")
    DRAFT,
    @w_2("error")
    ERROR,
    @w_2("sent")
    SENT,
    @w_2("pending")
    PENDING;

    companion object {
        /**
         * The when is exhaustive, so a new constant needs a label here. Draft is the same text in
         * both languages.
         */
        fun getValue(status: UmailStatus) = when (status) {
            DRAFT -> LangDict("Draft", "Draft")
            ERROR -> LangDict("Error", "Błąd")
            SENT -> LangDict("Sent", "Wysłano")
            PENDING -> LangDict("Waiting", "Oczekuje")
        }
    }
}

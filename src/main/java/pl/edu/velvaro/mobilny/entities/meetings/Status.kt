/*
 * Lists statuses, each tied to its JSON string, with English and Polish labels for display.
 */
package pl.edu.velvaro.mobilny.entities.meetings

import pl.edu.velvaro.mobilny.entities.ApiEnum
import pl.edu.velvaro.mobilny.entities.LangDict

import com.fasterxml.jackson.annotation.JsonProperty

enum class Status : ApiEnum<Status> {
    @JsonProperty("accepted") ACCEPTED,
    @JsonProperty("rejected") REJECTED,
    @JsonProperty("waiting") WAITING,
    @JsonProperty("token_created") TOKEN_CREATED;

    companion object {
        /**
         * The parameter is nullable and null is its own branch, labelled as not yet registered, so
         * the when needs no else and every input maps to a label.
         */
        fun getDescription(status: Status?): LangDict = when (status) {
            Status.ACCEPTED -> LangDict("Accepted", "Zaakceptowany")
            Status.WAITING -> LangDict("Waiting", "Oczekujący")
            Status.REJECTED -> LangDict("Rejected", "Odrzucony")
            Status.TOKEN_CREATED -> LangDict("Token created", "Utworzono token")
            null -> LangDict("Not yet registered", "Nie zarejestrowany")
        }
    }
}

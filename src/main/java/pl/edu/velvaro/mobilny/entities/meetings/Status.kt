package pl.edu.velvaro.mobilny.entities.meetings

import pl.edu.velvaro.mobilny.entities.ApiEnum
import pl.edu.velvaro.mobilny.entities.LangDict

import r1.w_2

enum class Status : ApiEnum<Status> {
    @w_2("accepted") ACCEPTED,
    @w_2("rejected") REJECTED,
    @w_2("waiting") WAITING,
    @w_2("token_created") TOKEN_CREATED;

    companion object {
        /**
         * Declared on the nullable type, so a missing status reads as "not yet registered" without
         * a null check at each caller.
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

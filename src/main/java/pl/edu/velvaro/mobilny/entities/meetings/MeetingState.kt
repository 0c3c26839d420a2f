package pl.edu.velvaro.mobilny.entities.meetings

import pl.edu.velvaro.mobilny.entities.LangDict

import r1.w_2

enum class MeetingState {
    @w_2("active") ACTIVE,
    @w_2("closed") CLOSED,
    @w_2("in_preparation") IN_PREPARATION,
    @w_2("archived") ARCHIVED;

    companion object {
        /**
         * Bilingual display label. The when is exhaustive, so a new state will not compile until
         * it is given a label.
         */
        fun getDescription(state: MeetingState): LangDict = when (state) {
            MeetingState.ACTIVE -> LangDict("Active", "Aktywne")
            MeetingState.CLOSED -> LangDict("Closed", "Zamknięte")
            MeetingState.IN_PREPARATION -> LangDict("In preparation", "W przygotowaniu")
            MeetingState.ARCHIVED -> LangDict("Archived", "Archiwalne")
        }
    }
}

package pl.edu.velvaro.mobilny.entities.cards

import kotlin.jvm.JvmStatic

import r1.h_2
import r1.w_2

enum class CardType {
    @w_2("student")
    STUDENT,

    @w_2("phd")
    PHD,

    @w_2("staff")
    STAFF,

    UNKNOWN;

    companion object {
        /**
         * Unrecognized strings map to UNKNOWN instead of throwing.
         */
        @JvmStatic
        @h_2
        fun safeValueOf(string: String): CardType = when (string) {
            "student" -> STUDENT
            "phd" -> PHD
            "staff" -> STAFF
            else -> UNKNOWN
        }
    }
}

package pl.edu.velvaro.mobilny.entities.meetings

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Serialized through the JsonProperty strings, so changing them changes the wire format.
 */
enum class ListType {
    @JsonProperty("main")
    MAIN,
    @JsonProperty("reserve")
    RESERVE,
    @JsonProperty("rejected")
    REJECTED
}

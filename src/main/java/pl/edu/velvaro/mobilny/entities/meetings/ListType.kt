package pl.edu.velvaro.mobilny.entities.meetings

import json.JsonName

/**
 * Serialized through the JsonName strings, so changing them changes the wire format.
 */
enum class ListType {
    @JsonName("main")
    MAIN,
    @JsonName("reserve")
    RESERVE,
    @JsonName("rejected")
    REJECTED
}

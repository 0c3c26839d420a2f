/*
 * Marks a meeting note as public or private, keyed by its JSON string.
 */
package pl.edu.velvaro.mobilny.entities.meetings

import pl.edu.velvaro.mobilny.entities.ApiEnum

import com.fasterxml.jackson.annotation.JsonProperty

enum class NoteType : ApiEnum<NoteType> {
    @JsonProperty("public") PUBLIC,
    @JsonProperty("private") PRIVATE,
}

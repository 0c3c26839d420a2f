package pl.edu.velvaro.mobilny.entities.progs

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each constant name is the upper-case form of its JsonProperty string.
 */
enum class ProgrammeStatus {
    @JsonProperty("active")
    ACTIVE,
    @JsonProperty("cancelled")
    CANCELLED,
    @JsonProperty("graduated_end_of_study")
    GRADUATED_END_OF_STUDY,
    @JsonProperty("graduated_before_diploma")
    GRADUATED_BEFORE_DIPLOMA,
    @JsonProperty("graduated_diploma")
    GRADUATED_DIPLOMA
}

package pl.edu.velvaro.mobilny.entities.meetings

import com.fasterxml.jackson.annotation.JsonProperty

/** Whether signing up for a meeting needs a reason. */
enum class SubstantiationChoiceMode {
    @JsonProperty("required") REQUIRED,
    @JsonProperty("optional") OPTIONAL,
    @JsonProperty("none") NONE
}

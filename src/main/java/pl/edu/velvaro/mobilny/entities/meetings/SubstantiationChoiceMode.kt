package pl.edu.velvaro.mobilny.entities.meetings

import r1.w_2

/** Whether signing up for a meeting needs a reason. */
enum class SubstantiationChoiceMode {
    @w_2("required") REQUIRED,
    @w_2("optional") OPTIONAL,
    @w_2("none") NONE
}

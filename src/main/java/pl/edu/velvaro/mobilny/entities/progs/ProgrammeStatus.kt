package pl.edu.velvaro.mobilny.entities.progs

import r1.w_2

/**
 * Each constant name is the upper-case form of its w_2 string.
 */
enum class ProgrammeStatus {
    @w_2("active")
    ACTIVE,
    @w_2("cancelled")
    CANCELLED,
    @w_2("graduated_end_of_study")
    GRADUATED_END_OF_STUDY,
    @w_2("graduated_before_diploma")
    GRADUATED_BEFORE_DIPLOMA,
    @w_2("graduated_diploma")
    GRADUATED_DIPLOMA
}

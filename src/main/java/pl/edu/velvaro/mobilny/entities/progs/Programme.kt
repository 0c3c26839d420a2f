package pl.edu.velvaro.mobilny.entities.progs

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.fac.Unit
import r1.w_2

/**
 * Every field is nullable and defaults to null; three carry w_2 strings differing from their
 * property names.
 */
data class Programme(
    var id: String? = null,
    var name: LangDict? = null,
    @w_2("level_of_studies")
    var levelOfStudies: LangDict? = null,
    @w_2("mode_of_studies")
    var modeOfStudies: LangDict? = null,
    var faculty: Unit? = null,
    @w_2("all_faculties")
    var allFaculties: List<Unit>? = null,
    var description: LangDict? = null
) : Serializable

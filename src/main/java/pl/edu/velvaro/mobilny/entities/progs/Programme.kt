package pl.edu.velvaro.mobilny.entities.progs

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import pl.edu.velvaro.mobilny.entities.fac.Unit
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable and defaults to null; three carry JsonProperty strings differing from their
 * property names.
 */
data class Programme(
    var id: String? = null,
    var name: LangDict? = null,
    @JsonProperty("level_of_studies")
    var levelOfStudies: LangDict? = null,
    @JsonProperty("mode_of_studies")
    var modeOfStudies: LangDict? = null,
    var faculty: Unit? = null,
    @JsonProperty("all_faculties")
    var allFaculties: List<Unit>? = null,
    var description: LangDict? = null
) : Serializable

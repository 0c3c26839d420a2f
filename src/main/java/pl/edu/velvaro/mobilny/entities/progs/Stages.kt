package pl.edu.velvaro.mobilny.entities.progs

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import com.fasterxml.jackson.annotation.JsonAlias

/**
 * The description property is tagged JsonAlias with the string "name".
 */
data class Stages(
    var id: String? = null,
    @JsonAlias("name")
    var description: LangDict? = null,
    var code: String? = null
) : Serializable

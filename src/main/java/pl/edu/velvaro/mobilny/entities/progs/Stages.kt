package pl.edu.velvaro.mobilny.entities.progs

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import r1.c_2

/**
 * The description property is tagged c_2 with the string "name".
 */
data class Stages(
    var id: String? = null,
    @c_2("name")
    var description: LangDict? = null,
    var code: String? = null
) : Serializable

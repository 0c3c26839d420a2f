package pl.edu.velvaro.mobilny.entities.progs

import java.io.Serializable
import com.fasterxml.jackson.annotation.JsonProperty

/** A student's study programme, with its status and admission date. */
data class StudentProgramme(
    val programme: Programme? = null,
    val status: ProgrammeStatus? = null,
    @JsonProperty("admission_date") val admissionDate: String? = null
) : Serializable

package pl.edu.velvaro.mobilny.entities.progs

import java.io.Serializable
import r1.w_2

/** A student's study programme, with its status and admission date. */
data class StudentProgramme(
    val programme: Programme? = null,
    val status: ProgrammeStatus? = null,
    @w_2("admission_date") val admissionDate: String? = null
) : Serializable

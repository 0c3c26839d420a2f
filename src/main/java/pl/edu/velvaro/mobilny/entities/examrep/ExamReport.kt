package pl.edu.velvaro.mobilny.entities.examrep

import java.io.Serializable

/** An exam report with its grades. */
class ExamReport : Serializable

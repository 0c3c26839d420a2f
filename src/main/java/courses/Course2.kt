package courses

import localization.localized
import model.BilingualText

/** The cart's name for a class group's course (models.Course2), shown as its name over its code. */
typealias Course2 = models.Course2

val Course2.title: BilingualText? get() = name
val Course2.subtitle: String get() = details.localized()
val Course2.courseId: String? get() = details?.pl

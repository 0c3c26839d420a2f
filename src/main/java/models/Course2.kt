package models

import java.io.Serializable
import localization.localized
import model.BilingualText
import pl.edu.velvaro.mobilny.entities.groups.Group

/** One class group as the group lists show it: course name and code, class type and number. */
data class Course2(
    val name: BilingualText?,
    val classType: String,
    val details: BilingualText?,
    val groupNumber: String?,
    val courseUnitId: String?,
) : Serializable {
    companion object {
        /** The course code is the group's details. */
        fun fromGroup(group: Group) = Course2(
            name = BilingualText.from(group.courseName),
            classType = group.classType.localized(),
            details = group.courseId?.let { BilingualText(it, it) },
            groupNumber = group.groupNumber,
            courseUnitId = group.courseUnitId,
        )
    }
}

package users

import java.io.Serializable
import localization.localized
import people.Avatar
import pl.edu.velvaro.mobilny.entities.users.Titles
import pl.edu.velvaro.mobilny.entities.users.User

/** A person as the screens show one, built from an API [User]; the companion holds the signed-in user. */
class CurrentUser(val user: User) : Serializable {
    val id: String? get() = user.id
    val userId: String? get() = id
    val firstName: String? get() = user.firstName
    val lastName: String? get() = user.lastName
    /** "M" or "F". */
    val sex: String? get() = user.sex
    val email: String? get() = user.email
    val studentNumber: String? get() = user.studentNumber
    val title: Titles? get() = user.titles
    val avatar: Avatar? get() = user.photoUrls?.photo50x50?.let { Avatar(it) }
    /** The key the avatar's background colour is picked by. */
    val color: String? get() = user.id
    val mailVisible: Boolean get() = !user.email.isNullOrBlank()
    /** 2 for a student, 1 for staff, 0 when neither is known. */
    val type: Int
        get() = when {
            !user.studentNumber.isNullOrBlank() || !user.studentProgrammes.isNullOrEmpty() -> 2
            !user.employmentPositions.isNullOrEmpty() -> 1
            else -> 0
        }
    val kind: Int get() = if (user.employmentPositions.isNullOrEmpty()) 0 else KIND_AC_TEACHER
    /** A teacher's position, shown beside the title. */
    val detail: String? get() = user.employmentPositions?.firstOrNull()?.position?.name?.localized()
    /** The study programmes (a student's card). */
    val programmes get() = user.studentProgrammes.orEmpty()

    fun fullName(): String = listOfNotNull(firstName, lastName).joinToString(" ")

    fun initials(): String = listOfNotNull(firstName, lastName).mapNotNull { it.firstOrNull() }.joinToString("").uppercase()

    companion object {
        const val KIND_AC_TEACHER = 1

        /** The signed-in user, set when the app has loaded it. */
        @Volatile
        var signedIn: CurrentUser? = null

        fun current(): CurrentUser? = signedIn
        fun getInstance(): CurrentUser? = signedIn
        fun from(user: User) = CurrentUser(user)
        fun fromUser(user: User) = CurrentUser(user)
    }
}

package app.people

import users.CurrentUser

/** A person of a class group with their role there (null for a participant). */
class GroupParticipant(val person: CurrentUser, val role: String?)

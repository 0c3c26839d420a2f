/*
 * A user's name and id, serializable through java.io as one value.
 */
package mail

import java.io.Serializable

data class UserUsosMailModel(val name: String, val id: String) : Serializable

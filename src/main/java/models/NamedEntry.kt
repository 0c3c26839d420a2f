package models

import java.io.Serializable

/** An id with the name shown for it. */
data class NamedEntry(val id: String, val name: String) : Serializable

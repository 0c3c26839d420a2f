package people

import java.io.Serializable

/** A person's photo; a URL containing "blank-" stands for no photo. */
data class Avatar(val url: String?) : Serializable

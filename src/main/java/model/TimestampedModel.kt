package model

import java.io.Serializable

/** A screen's model with the time it was loaded, so caches and refreshes can tell its age. */
interface TimestampedModel : Serializable {
    var lastUpdateTimestampMs: Long
}

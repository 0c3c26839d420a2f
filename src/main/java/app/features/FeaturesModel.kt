/*
 * Serializable snapshot of the module and module-element feature lists, stamped with the time of
 * its last update.
 */
package app.features

import model.TimestampedModel
import pl.edu.velvaro.mobilny.usosapi.Feature
import java.io.Serializable

data class FeaturesModel(
        val modules: List<Feature>,
        val moduleElements: List<Feature>,
        override var lastUpdateTimestampMs: Long
) : TimestampedModel, Serializable

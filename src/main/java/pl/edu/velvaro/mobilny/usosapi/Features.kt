/*
 * Lists the server's switched-on features as sealed singletons keyed by server id.
 * FeaturesChecker.load fetches "features/list", keeps the ids that match a known feature and
 * stores them, with a timestamp, as the model. isEnabled answers from that model, so it returns
 * false for every feature until load has finished.
 */
package pl.edu.velvaro.mobilny.usosapi

import app.features.FeaturesModel
import java.io.Serializable
import time.Clock

/** A module, or an element of one, that the university's installation may have switched on; [id] as the server lists it. */
sealed class Feature(val id: String) : Serializable {
    sealed class Module(id: String) : Feature(id) {
        data object AdministrativeDocuments : Module("admdocs")
        data object Attendance : Module("attendance")
    }

    sealed class ModuleElement(id: String) : Feature(id) {
        object EId { data object NfcCard : ModuleElement("nfc") }
        object Registrations { data object Courses : ModuleElement("registrations.courses") }
        object Groups { data object AggregateByCourse : ModuleElement("groups.aggregate_by_course") }
    }
}

/** The features switched on, as loaded at sign-in ([model]). */
object FeaturesChecker {
    /**
     * Only features listed here can be recognised: load drops any server id missing from this
     * list, so a new Feature object must be added here too.
     */
    private val all = listOf(
        Feature.Module.AdministrativeDocuments, Feature.Module.Attendance, Feature.ModuleElement.EId.NfcCard,
        Feature.ModuleElement.Registrations.Courses, Feature.ModuleElement.Groups.AggregateByCourse
    )

    /**
     * Volatile, so a model written by load on another thread is visible to later isEnabled calls.
     */
    @Volatile
    var model: FeaturesModel? = null
        private set

    fun isEnabled(feature: Feature) = model?.let { feature in it.modules || feature in it.moduleElements } == true

    suspend fun load() {
        val lists = runApiCall<Map<String, List<String>>>("features/list", unknown = FeaturesUnknownValue)
        // A missing key gives an empty list, and ids with no matching Feature are dropped by
        // mapNotNull.
        fun features(key: String) = lists[key].orEmpty().mapNotNull { id -> all.find { it.id == id } }
        model = FeaturesModel(features("modules"), features("module_elements"), Clock.now())
    }
}

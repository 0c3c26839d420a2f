package pl.edu.velvaro.mobilny.usosapi

import java.io.Serializable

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

/** The features switched on, as loaded at sign-in. */
object FeaturesChecker {
    @Volatile
    private var enabled: Set<String> = emptySet()

    fun isEnabled(feature: Feature) = feature.id in enabled

    suspend fun load() {
        enabled = runApiCall<Map<String, List<String>>>("stub/features", unknown = RunApiCallUnknownValue15).values.flatten().toSet()
    }
}

/*
 * Holds a fixed table of changelog entries keyed by short string ids. Each entry pairs a Polish
 * and an English description with the module it concerns, or with null when it applies to no
 * single module. Any value here can be rendered by ChangelogItemFormatter.
 */
package app.changelog

import model.BilingualText
import pl.edu.velvaro.mobilny.usosapi.Feature

object ChangelogItems {

    /**
     * mapOf keeps insertion order when iterated, so entries come out in the order written here. A
     * repeated key would silently replace the earlier entry. BilingualText takes the Polish text
     * first and the English text second, and modules mix Feature.Module and Feature.ModuleElement
     * values.
     */
    val items = mapOf(
        "nfc" to ChangelogItem(
            description = BilingualText(
                "Obsługa karty bibliotecznej. Możesz z niej skorzystać, jeśli Twój telefon obsługuje NFC. Szczegóły w bibliotece.",
                "Support for library card. You can use it if your phone has NFC support. More about this feature in the university library."),
            module = Feature.ModuleElement.EId.NfcCard),
        "admdocs" to ChangelogItem(
                description = BilingualText("Podgląd i możliwość odebrania decyzji administracyjnej.",
                        "Preview and ability to receive of letters."),
                module = Feature.Module.AdministrativeDocuments),
        "attendance" to ChangelogItem(
                description = BilingualText("Listy obecności. W module można dodać i edytować obecności na zajęciach oraz sprawdzać końcowe statystyki obecności studentów.", "Attendance lists. This module provides ability to add attendance list and edit attendance of students. You can also check student attendance summary and group presence statistics."),
                module = Feature.Module.Attendance
        ),
        "registrations.courses" to ChangelogItem(
                description = BilingualText("Rejestracje na przedmioty. Możesz zarejestrować się na przedmioty i wyrejestrować się oraz podejrzeć koszyk rejestracji i podpięcia.", "Registrations for courses. You can register and unregister and view registrations cart with linkage information."),
                module = Feature.ModuleElement.Registrations.Courses
        ),
        "courses.more_info" to ChangelogItem(
                description = BilingualText("Uzupełniliśmy widok przedmiotu o informacje o literaturze, efektach uczenia się i warunkach zaliczania.", "We have added entries about bibliography, learning outcomes and assessment criteria."),
                module = null
        )

    )
}

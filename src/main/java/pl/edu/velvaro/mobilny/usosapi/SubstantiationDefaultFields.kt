/*
 * Exposes the Substantiation companion's defaultFields in two ways: as this object's invoke, and
 * as the extension lambda instance.
 */
package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.meetings.Substantiation

object SubstantiationDefaultFields : (Substantiation.Companion) -> Any? {
	override fun invoke(companion: Substantiation.Companion) = companion.defaultFields

	val instance = fun Substantiation.Companion.() = defaultFields
}

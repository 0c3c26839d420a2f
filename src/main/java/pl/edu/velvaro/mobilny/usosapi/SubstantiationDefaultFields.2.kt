package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.meetings.Substantiation

object SubstantiationDefaultFields {
  /**
   * Anonymous function with receiver, so callers invoke it on Substantiation.Companion.
   */
  val instance = fun Substantiation.Companion.() = defaultFields
}

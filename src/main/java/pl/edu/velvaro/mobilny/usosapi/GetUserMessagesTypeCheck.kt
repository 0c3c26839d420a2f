/*
 * Holds one shared callback that logs each value it receives as not UserMessage.
 */
package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage

internal object GetUserMessagesTypeCheck {
  val warn = ApiCallValueTypeCheck.warn<UserMessage>()
}

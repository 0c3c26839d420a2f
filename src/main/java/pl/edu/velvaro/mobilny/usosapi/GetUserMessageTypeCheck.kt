/*
 * Holds a callback that logs any value it receives as not the expected UserMessage.
 */
package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.mailclient.UserMessage

internal object GetUserMessageTypeCheck {
  val warn = ApiCallValueTypeCheck.warn<UserMessage>()
}

/*
 * Starts an async job that passes getTokenRegistrationRounds and the optional fields to
 * asyncApiCall, returning the Deferred.
 */
package pl.edu.velvaro.mobilny.usosapi

import kotlinx.coroutines.CoroutineScope
import pl.edu.velvaro.mobilny.entities.services.UsosApiService

fun CoroutineScope.launchTokenRegistrationRounds(
  fields: Map<String, Any>?
) = async {
  asyncApiCall(UsosApiService::getTokenRegistrationRounds, fields)
}

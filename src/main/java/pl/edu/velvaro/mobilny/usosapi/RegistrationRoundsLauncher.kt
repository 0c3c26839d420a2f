/*
 * Starts an async job that passes getRegistrationRounds and the optional fields to asyncApiCall;
 * callers await the Deferred.
 */
package pl.edu.velvaro.mobilny.usosapi

import kotlinx.coroutines.CoroutineScope
import pl.edu.velvaro.mobilny.entities.services.UsosApiService

fun CoroutineScope.launchRegistrationRounds(
  fields: Map<String, Any>?
) = async {
  asyncApiCall(UsosApiService::getRegistrationRounds, fields)
}

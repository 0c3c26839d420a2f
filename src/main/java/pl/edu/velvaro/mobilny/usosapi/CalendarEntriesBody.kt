/*
 * Starts an async job that hands getCalendarEntries and the optional fields to asyncApiCall,
 * returning its Deferred.
 */
package pl.edu.velvaro.mobilny.usosapi

import kotlinx.coroutines.CoroutineScope
import pl.edu.velvaro.mobilny.entities.services.UsosApiService

suspend fun CoroutineScope.calendarEntriesBody(
  fields: Map<String, Any>?
) = async {
  asyncApiCall(UsosApiService::getCalendarEntries, fields)
}

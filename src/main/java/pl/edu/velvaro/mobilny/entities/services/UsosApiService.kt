package pl.edu.velvaro.mobilny.entities.services

import pl.edu.velvaro.mobilny.entities.calendar.CalendarEntry

/** Calls reached through `asyncApiCall(UsosApiService::x, params)`; params are the method's parameters. */
interface UsosApiService {
    suspend fun getCalendarEntries(params: Map<String, Any>?): List<CalendarEntry>
    suspend fun getRegistrationRounds(params: Map<String, Any>?): List<Map<String, Any?>>
    suspend fun getTokenRegistrationRounds(params: Map<String, Any>?): List<Map<String, Any?>>
}

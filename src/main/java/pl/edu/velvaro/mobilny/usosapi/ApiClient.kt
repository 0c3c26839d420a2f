package pl.edu.velvaro.mobilny.usosapi

import android.annotation.SuppressLint
import android.content.Context
import androidx.preference.PreferenceManager
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.module.kotlin.treeToValue
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.async as startAsync
import pl.edu.velvaro.mobilny.entities.ApiJson
import pl.edu.velvaro.mobilny.entities.calendar.CalendarEntry
import pl.edu.velvaro.mobilny.entities.services.UsosApiService
import users.CurrentUser

/** Setting (default SharedPreferences): the API server's base URL, `services/<module>/<method>` is put after it. */
const val API_BASE_URL_KEY = "api_base_url"
/** The stand-in API server (stubs/) on this machine's loopback, as README starts it. */
const val DEFAULT_API_BASE_URL = "http://127.0.0.1:8089/"
/** Setting: the id of the seeded user the sign-in stand-in signs in as. */
const val SIGN_IN_USER_KEY = "sign_in_user"
const val DEFAULT_SIGN_IN_USER = "100"

@SuppressLint("StaticFieldLeak") // the application context only
private var appContext: Context? = null

private fun prefs() = PreferenceManager.getDefaultSharedPreferences(
    appContext ?: throw ApiAuthenticationException()
)

private fun encode(v: Any) = URLEncoder.encode(if (v is List<*>) v.joinToString("|") else v.toString(), "UTF-8")

/** POSTs [params] (lists joined with `|`, the access token added) to [method]; answers the body, or throws the mapped error. */
private suspend fun send(method: String, params: Map<String, Any?>): String = withContext(Dispatchers.IO) {
    val base = prefs().getString(API_BASE_URL_KEY, null) ?: DEFAULT_API_BASE_URL
    val body = (mapOf("oauth_token" to prefs().getString(ACCESS_TOKEN_KEY, null)) + params)
        .mapNotNull { (k, v) -> v?.let { "$k=${encode(it)}" } }.joinToString("&")
    val (code, text) = try {
        val c = URL(base.trimEnd('/') + "/services/" + method).openConnection() as HttpURLConnection
        try {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
            c.responseCode to ((if (c.responseCode < 400) c.inputStream else c.errorStream)?.use { it.readBytes().decodeToString() } ?: "")
        } finally {
            c.disconnect()
        }
    } catch (e: IOException) {
        throw ApiFailureException(e.message, e)
    }
    if (code < 300) return@withContext text
    val error = runCatching { ApiJson.parse<ApiError>(text) }.getOrNull()
    throw when (code) {
        401 -> ApiAuthenticationException(error)
        503 -> ApiTechnicalBreakException(error)
        in 400..499 -> ApiException(error)
        else -> ApiFailureException("HTTP $code from $method: ${error?.message ?: text.take(200)}")
    }
}

/** The call path: [method] (e.g. "meetings/meeting") with [params] and [fields]; answers the JSON. */
@PublishedApi
internal suspend fun apiCall(method: String, params: Map<String, Any?> = emptyMap(), fields: String? = null): JsonNode {
    val text = send(method, params + ("fields" to fields))
    return try {
        ApiJson.mapper.readTree(text)
    } catch (e: IOException) {
        throw ApiFailureException("unreadable answer from $method", e)
    }
}

/** Reads [node] as T; a value that is not a T goes to [unknown] (the *TypeCheck objects) and gives null. */
@PublishedApi
internal inline fun <reified T : Any> readValue(node: JsonNode, unknown: (Any) -> Unit): T? =
    try {
        ApiJson.mapper.treeToValue<T>(node)
    } catch (e: Exception) {
        unknown(ApiJson.mapper.treeToValue(node, Any::class.java) ?: node)
        null
    }

internal suspend inline fun <reified T : Any> runApiCall(
    method: String, params: Map<String, Any?> = emptyMap(), fields: String? = null, noinline unknown: (Any) -> Unit
): T = readValue<T>(apiCall(method, params, fields), unknown) ?: throw ApiFailureException("unexpected answer from $method")

/** A call answering a list: items that are not a T are reported to [unknown] and left out. */
internal suspend inline fun <reified T : Any> runApiListCall(
    method: String, params: Map<String, Any?> = emptyMap(), fields: String? = null, noinline unknown: (Any) -> Unit
): List<T> = runApiCall<List<JsonNode>>(method, params, fields, unknown).mapNotNull { readValue<T>(it, unknown) }

/** Starts [block] beside the calling coroutine (as its child), for calls awaited later. */
suspend fun <T> async(block: suspend CoroutineScope.() -> T): Deferred<T> = CoroutineScope(coroutineContext).startAsync(block = block)

fun <T> CoroutineScope.async(block: suspend CoroutineScope.() -> T): Deferred<T> = startAsync(block = block)

/** As [async], on the IO dispatcher. */
suspend fun <T> io(block: suspend CoroutineScope.() -> T): Deferred<T> =
    CoroutineScope(coroutineContext).startAsync(Dispatchers.IO, block = block)

/** The service the calendar and registration-round calls go through. */
private object ApiService : UsosApiService {
    override suspend fun getCalendarEntries(params: Map<String, Any>?): List<CalendarEntry> =
        runApiListCall("calendar/search", params.orEmpty(), unknown = CalendarEntriesUnknownValue)
    override suspend fun getRegistrationRounds(params: Map<String, Any>?): List<Map<String, Any?>> =
        runApiListCall("registrations/user_registrations", params.orEmpty(), unknown = RegistrationRoundsUnknownValue)
    override suspend fun getTokenRegistrationRounds(params: Map<String, Any>?): List<Map<String, Any?>> =
        runApiListCall("registrations/token_registrations", params.orEmpty(), unknown = TokenRegistrationRoundsUnknownValue)
}

suspend fun <T> asyncApiCall(call: suspend (UsosApiService, Map<String, Any>?) -> T, params: Map<String, Any>?): T =
    call(ApiService, params)

private fun form(text: String) = text.split('&').associate {
    it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
}

/**
 * Signs in when there is no access token (a plain stand-in of the OAuth flow: the server hands a token for the
 * seeded user named by the [SIGN_IN_USER_KEY] setting), then loads the user into [CurrentUser.signedIn] and the
 * features list. The host calls it at start; [fragmentNeedLogin] drops the token, so the next start signs in anew.
 */
suspend fun signIn(context: Context): CurrentUser {
    appContext = context.applicationContext
    if (prefs().getString(ACCESS_TOKEN_KEY, null).isNullOrEmpty()) {
        val request = form(send("oauth/request_token", mapOf("oauth_callback" to "oob")))
        val user = prefs().getString(SIGN_IN_USER_KEY, null) ?: DEFAULT_SIGN_IN_USER
        val verifier = form(send("oauth/authorize", mapOf("oauth_token" to request["oauth_token"], "user_id" to user)))
        val access = form(send("oauth/access_token", mapOf("oauth_token" to request["oauth_token"]) + verifier))
        prefs().edit().putString(ACCESS_TOKEN_KEY, access["oauth_token"]).commit()
    }
    val user = CurrentUser.from(getBasicUserData())
    FeaturesChecker.load()
    CurrentUser.signedIn = user
    return user
}

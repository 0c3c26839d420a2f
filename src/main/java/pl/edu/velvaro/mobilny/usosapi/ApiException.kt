package pl.edu.velvaro.mobilny.usosapi

import android.content.Context
import java.io.Serializable
import localization.localized
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.entities.LangDict
import com.fasterxml.jackson.annotation.JsonProperty

/** The API's error body: `{"message", "error" (the code), "user_messages": {"generic_message": {"pl", "en"}}}`. */
data class ApiError(
    val message: String? = null,
    val error: String? = null,
    @JsonProperty("user_messages") val userMessages: UserMessages? = null
) : Serializable

data class UserMessages(@JsonProperty("generic_message") val genericMessage: LangDict? = null) : Serializable

/** A call the API refused; [message] is the user message when the server sent one. */
open class ApiException(val error: ApiError? = null, message: String? = null, cause: Throwable? = null) :
    Exception(message ?: error?.userMessages?.genericMessage?.localized() ?: error?.message, cause)

/** The access token is missing, expired or revoked (HTTP 401): the user must sign in again. */
class ApiAuthenticationException(error: ApiError? = null) : ApiException(error)

/** No answer, or one that can't be read (network, HTTP 5xx, bad JSON). */
class ApiFailureException(message: String? = null, cause: Throwable? = null) : ApiException(null, message, cause)

/** The server is down for maintenance (HTTP 503). */
class ApiTechnicalBreakException(error: ApiError? = null) : ApiException(error)

/** The text a screen shows for this error: the mapped message for a failure or a technical break, else the server's. */
fun ApiException.userText(context: Context): String = when (this) {
    is ApiFailureException -> context.getString(R.string.message_response_error)
    is ApiTechnicalBreakException -> context.getString(R.string.technical_break)
    else -> message ?: context.getString(R.string.message_response_error)
}

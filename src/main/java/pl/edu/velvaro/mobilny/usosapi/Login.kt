package pl.edu.velvaro.mobilny.usosapi

import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import pl.edu.velvaro.mobilny.MainActivity

/** The preference that holds the access token of the signed-in user. */
const val ACCESS_TOKEN_KEY = "access_token"

/** Drops the access token and starts the app again, which signs in anew. */
fun fragmentNeedLogin(context: Context) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().remove(ACCESS_TOKEN_KEY).apply()
    context.startActivity(
        Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
}

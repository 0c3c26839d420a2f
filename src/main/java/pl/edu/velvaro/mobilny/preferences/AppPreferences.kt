package pl.edu.velvaro.mobilny.preferences

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import java.util.Locale
import pl.edu.po.mobilny.R

/** The settings that take effect as the app starts (AppSettingsFragment stores them). */
object AppPreferences {
    /** Stores the defaults of unset settings, then applies the theme (`app_theme`) and the language (`language`). */
    fun applyAtStart(context: Context) {
        PreferenceManager.setDefaultValues(context, R.xml.preferences, false)
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        AppCompatDelegate.setDefaultNightMode(when (preferences.getString("app_theme", null)) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        })
        val language = preferences.getString("language", null) ?: return
        val locale = Locale(language)
        Locale.setDefault(locale)
        for (resources in listOf(context.resources, context.applicationContext.resources)) {
            val configuration = Configuration(resources.configuration).apply { setLocale(locale) }
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}

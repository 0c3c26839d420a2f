package app.changelog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.usosapi.FeaturesChecker

/**
 * After an update, shows once the changelog entries not shown before whose feature is switched on
 * (a fresh install counts every entry as shown).
 */
object WhatsNew {
    private const val SEEN_KEY = "changelog_seen"

    fun show(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val seen = preferences.getStringSet(SEEN_KEY, null)
        preferences.edit().putStringSet(SEEN_KEY, ChangelogItems.items.keys).apply()
        val text = ChangelogItems.items.filterKeys { seen != null && it !in seen }.values
            .filter { item -> item.module?.let { FeaturesChecker.isEnabled(it) } ?: true }
            .joinToString("", transform = ChangelogItemFormatter)
        if (text.isEmpty()) return
        AlertDialog.Builder(context).setTitle(R.string.changelog_title).setMessage(text.trimEnd())
            .setPositiveButton(R.string.ok, null).show()
    }
}

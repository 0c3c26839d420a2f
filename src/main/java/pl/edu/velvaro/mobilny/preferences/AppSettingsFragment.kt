/*
 * Builds the app settings screen in code and reacts when its saved values change.
 * onCreatePreferences assembles the switches, lists and link rows, and hides the screen lock
 * switch on old platforms. It also fetches the keyguard service and registers the fragment as a
 * listener on the shared preferences, which onDestroy undoes. onSharedPreferenceChanged turns the
 * screen lock switch back off when the device has no secure lock, and shows a restart dialog after
 * a theme or language change.
 */
package pl.edu.velvaro.mobilny.preferences

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.usosapi.Feature
import pl.edu.velvaro.mobilny.usosapi.FeaturesChecker
import restart.AppRestartListener
import app.ui.util.ViewUtils

/**
 * Acts as its own preference change listener, so the registration in onCreatePreferences must stay
 * paired with the unregistration in onDestroy.
 */
class AppSettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Null until onCreatePreferences runs, and stays null if the service lookup fails; the change
     * listener then treats the device as not secure.
     */
    var keyguardManager: KeyguardManager? = null

    /**
     * Runs only because setHasOptionsMenu(true) is called in onCreatePreferences; it hides the
     * search action while settings are shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_search)?.isVisible = false
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        activity?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.navigation_settings)

        setHasOptionsMenu(true)

        //Global list of preferences
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext()).apply {
            // listOfNotNull drops entries that evaluate to null, so the aggregation switch is left
            // out when its feature is disabled, and the accessibility row is left out when its URL
            // string is blank.
            listOfNotNull(
                SwitchPreference(context).apply {
                    key = "crashlytics_enabled"
                    title = context.getString(R.string.settings_crashlytics_title)
                    summary = context.getString(R.string.settings_crashlytics_description)
                    setDefaultValue(true)
                },
                SwitchPreference(context).apply {
                    key = "hide_my_face"
                    title = context.getString(R.string.hide_my_face_title)
                    summary = context.getString(R.string.hide_my_face_description)
                    setDefaultValue(false)
                },
                ListPreference(context).apply {
                    key = "language"
                    title = context.getString(R.string.settings_language)
                    summary = context.getString(R.string.settings_language_summary)
                    entries = arrayOf("Polski", "English")
                    // Labels and stored values pair by index, so picking English stores "en"; with
                    // no default set, nothing is stored until the user picks one.
                    entryValues = arrayOf("pl", "en")
                },
                ListPreference(context).apply {
                    key = "mail_send_method"
                    title = context.getString(R.string.mail_send_title)
                    entries = context.resources.getStringArray(R.array.mail_send_method)
                    // These values pair by position with the mail_send_method resource array,
                    // which must keep the same order and length.
                    entryValues = arrayOf("umail", "native", "ask")
                    setDefaultValue("ask")
                },
                ListPreference(context).apply {
                    key = "app_theme"
                    title = context.getString(R.string.app_theme)
                    entries = context.resources.getStringArray(R.array.app_themes)
                    entryValues = arrayOf("light", "dark", "systemDefault")
                    setDefaultValue("systemDefault")
                },
                SwitchPreference(context).apply {
                    key = "aggregate_groups_by_course"
                    title = context.getString(R.string.settings_group_aggregation_title)
                    summary = context.getString(R.string.settings_group_aggregation_description)
                    setDefaultValue(false)
                }.takeIf { FeaturesChecker.isEnabled(Feature.ModuleElement.Groups.AggregateByCourse) },
                SwitchPreference(context).apply {
                    key = "screenlock"
                    title = context.getString(R.string.settings_screenlock_title)
                    summary = context.getString(R.string.settings_screenlock_description)
                    setDefaultValue(false)
                },
                Preference(context).apply {
                    // A non-persistent row with no key stores nothing; tapping it only starts its
                    // intent.
                    isPersistent = false
                    title = context.getString(R.string.settings_usos_api)
                    summary = context.getString(R.string.settings_usos_api_summary)
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.university.example/apps/"))
                },
                Preference(context).apply {
                    isPersistent = false
                    title = context.getString(R.string.settings_privacy_policy)
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.settings_privacy_policy_url)))
                },
                context?.getString(R.string.settings_accessibility_declaration_url)
                    ?.takeUnless { it.isBlank() }
                    ?.let { url ->
                        Preference(context).apply {
                            isPersistent = false
                            title = context.getString(R.string.settings_accessibility_declaration)
                            intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        }
                    },
                Preference(context).apply {
                    isPersistent = false
                    title = context.getString(R.string.settings_write_to_us)
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@university.example"))
                }
            ).forEach {
                // None of these rows has an icon, so reserving icon space would only leave an
                // empty gap on the left.
                addPreference(it.apply { isIconSpaceReserved = false })
            }
        }

        // Screen lock relies on KeyguardManager.isDeviceSecure, available from API 23
        findPreference<Preference>("screenlock")?.apply {
            val isDeviceSecureAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            if (isVisible != isDeviceSecureAvailable) {
                isVisible = isDeviceSecureAvailable
            }
        }

        // With as?, a missing or differently typed service gives null instead of throwing.
        keyguardManager = context?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        // The same preferences object must be used in onDestroy, or the listener stays registered
        // after the fragment is gone.
        preferenceScreen?.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Again here: after a restart the screen is rebuilt before the activity has its toolbar.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.navigation_settings)
    }

    override fun onDestroy() {
        preferenceScreen?.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only a switch turned on is checked. Setting isChecked back to false fires this callback
        // again with the same key, and takeIf ends that second pass because the switch is then
        // off.
        if (key == "screenlock") {
            (findPreference<Preference>("screenlock") as? SwitchPreference)
                ?.takeIf { it.isChecked }
                ?.also {
                    // Below API 23 the switch turns back off silently, with no toast; the switch
                    // is normally hidden there anyway.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        it.isChecked = false
                    } else if (keyguardManager?.isDeviceSecure != true) {
                        // Reached on API 23 and later when the device has no secure lock or
                        // keyguardManager is null, so screen lock can only be enabled once a
                        // secure lock is set on the device.
                        it.isChecked = false
                        ViewUtils.showToast(
                            activity,
                            R.string.settings_screenlock_pin_required
                        )
                    }
                }
        }
        else if (listOf("app_theme", "language").contains(key)) {
            // The new theme or language value is already stored when this callback runs. The
            // dialog only offers a restart, and its OK button is handled by an AppRestartListener
            // built with this context.
            context?.also { context ->
                AlertDialog.Builder(context).also {
                    it.setMessage(R.string.app_restart_required)
                    it.setPositiveButton(R.string.menu_action_ok, AppRestartListener(context))
                }.create().show()
            }
        }
    }
}

package pl.edu.velvaro.mobilny

import android.app.KeyguardManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.SearchView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.ui.util.ViewUtils
import pl.edu.velvaro.mobilny.usosapi.ApiException
import pl.edu.velvaro.mobilny.usosapi.signIn
import pl.edu.velvaro.mobilny.usosapi.userText
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.launch
import pl.edu.po.mobilny.R
import pl.edu.po.mobilny.databinding.ActivityMainBinding
import pl.edu.velvaro.mobilny.base.UsosFragment
import pl.edu.velvaro.mobilny.umail.UsosMailHistoryFragment
import pl.edu.velvaro.mobilny.umail.UsosMailSendMessageToUnitFragment
import pl.edu.velvaro.mobilny.meetingstimetable.MeetingsTimetableFragment
import pl.edu.velvaro.mobilny.preferences.AppPreferences
import pl.edu.velvaro.mobilny.preferences.AppSettingsFragment
import app.changelog.WhatsNew
import pl.edu.velvaro.mobilny.search.SearchFragment

/** The host: drawer, toolbar as the action bar and the container that shows one screen at a time. */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    lateinit var binding: ActivityMainBinding
        private set

    /** The screen each drawer item opens; an item whose screen isn't built opens nothing. */
    private val screens: Map<Int, () -> Fragment> = mapOf(
        R.id.nav_registrations to { pl.edu.velvaro.mobilny.registrations.meetings.MeetingsCartFragment() },
        R.id.nav_usos_mail to { UsosMailSendMessageToUnitFragment() },
        R.id.nav_usos_mail_history to { UsosMailHistoryFragment() },
        R.id.nav_employee_registrations to { pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingsFragment() },
        R.id.nav_timetable to { MeetingsTimetableFragment() },
        R.id.nav_groups to { pl.edu.velvaro.mobilny.GroupsModule.GroupsListFragment() },
        R.id.nav_groups_user to { pl.edu.velvaro.mobilny.GroupsModule.GroupsUserListFragment() },
        R.id.nav_settings to { AppSettingsFragment() },
        R.id.nav_search to { SearchFragment() },
    )

    /** The screen shown in the container, if it is a base screen. */
    val currentScreen: UsosFragment<*, *>?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container) as? UsosFragment<*, *>

    /** The answer of the device's confirm-credential screen: the content when confirmed, else the app ends. */
    private val unlock = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) showContent() else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppPreferences.applyAtStart(this)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val toggle = ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, R.string.drawer_open, R.string.drawer_close)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        binding.navView.setNavigationItemSelectedListener(this)
        if (savedInstanceState == null) {
            // With the screen lock on (setting `screenlock`), the device's credentials are asked before the content.
            val confirm = if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("screenlock", false)) null
                else (getSystemService(KEYGUARD_SERVICE) as KeyguardManager).createConfirmDeviceCredentialIntent(null, null)
            if (confirm != null) unlock.launch(confirm) else showContent()
        }
    }

    private fun showContent() {
        lifecycleScope.launch {
            if (loadSignedInUser()) {
                WhatsNew.show(this@MainActivity)
                if (findViewById<android.view.View>(R.id.fragment_container) != null && supportFragmentManager.findFragmentById(R.id.fragment_container) == null) openScreen(FIRST_SCREEN)
            }
        }
    }

    /**
     * Signs in (when there is no session) and loads the signed-in user (users.CurrentUser) before the
     * first screen opens, since screens read it; false, with the reason shown, when that fails.
     */
    suspend fun loadSignedInUser(): Boolean = try {
        signIn(this)
        true
    } catch (e: ApiException) {
        ViewUtils.showSnackbar(binding.root, e.userText(this))
        false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /** The search shows for a screen that has one, with its hint, and filters its items as typed. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val screen = currentScreen
        val search = menu.findItem(R.id.action_search) ?: return super.onPrepareOptionsMenu(menu)
        search.isVisible = screen?.isSearchable == true
        (search.actionView as? SearchView)?.apply {
            if (screen != null && screen.searchHintRes != 0) queryHint = getString(screen.searchHintRes)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    currentScreen?.applySearch(query)
                    return true
                }

                override fun onQueryTextChange(query: String): Boolean {
                    currentScreen?.applySearch(query)
                    return true
                }
            })
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /** Called by a screen when it is shown: the toolbar title and checked drawer item follow it. */
    fun showScreen(screen: UsosFragment<*, *>) {
        if (screen.titleRes != 0) supportActionBar?.setTitle(screen.titleRes)
        val menu = binding.navView.menu
        if (menu.findItem(screen.navItemId) != null) {
            binding.navView.setCheckedItem(screen.navItemId)
        } else {
            binding.navView.checkedItem?.isChecked = false
        }
        invalidateOptionsMenu()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return openScreen(item.itemId)
    }

    /** Shows the drawer item's screen as the new root of the back stack. */
    private fun openScreen(itemId: Int): Boolean {
        val screen = screens[itemId] ?: return false
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, screen()).commit()
        return true
    }

    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /** The drawer item shown first. */
        val FIRST_SCREEN = R.id.nav_registrations
    }
}

/*
 * Builds MainActivity through Robolectric's full setup and reads the drawer menu's items by index,
 * so adding, removing or moving any entry fails the test; exactly these nine ids must appear, in
 * this order.
 */
package pl.edu.velvaro.mobilny

import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.edu.po.mobilny.R

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsWithTheDrawerItems() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        val ids = (0 until menu.size()).map { menu.getItem(it).itemId }
        assertEquals(
            listOf(R.id.nav_registrations, R.id.nav_employee_registrations, R.id.nav_timetable, R.id.nav_groups,
                R.id.nav_groups_user, R.id.nav_usos_mail, R.id.nav_usos_mail_history, R.id.nav_search, R.id.nav_settings),
            ids
        )
    }
}

package pl.edu.velvaro.mobilny.umail

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.ui.util.ViewUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.MainActivity
import pl.edu.velvaro.mobilny.search.SelectFragment
import pl.edu.velvaro.mobilny.usosapi.getUserMessage
import pl.edu.velvaro.mobilny.usosapi.getUserMessages
import pl.edu.velvaro.mobilny.usosapi.startStandIn
import stub.StubServer
import users.CurrentUser

@RunWith(RobolectricTestRunner::class)
class UmailTest {
    private lateinit var stub: StubServer
    private lateinit var activity: MainActivity

    /** Signs in as [userId] on the stand-in and starts the app, with its first screen shown. */
    private fun start(userId: String) {
        stub = startStandIn(userId)
        // startStandIn already signs in and leaves signedIn set, as ApiTest relies on. Clearing it
        // makes the wait below pass only after the new activity has signed in on its own.
        CurrentUser.signedIn = null
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle { CurrentUser.signedIn != null }
    }

    @After
    fun stop() = stub.stop()

    /**
     * The condition is tested after every looper run and before the deadline check, so a condition
     * that already holds returns without sleeping. A missed 10 s deadline throws
     * IllegalStateException. idle { true } just runs the main looper once.
     */
    private fun idle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private val screen: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * The activity's navigation handler is called directly with the menu item, so the drawer never
     * has to be opened.
     */
    private fun drawer(itemId: Int) = activity.onNavigationItemSelected(activity.binding.navView.menu.findItem(itemId))

    private fun history(): UsosMailHistoryFragment {
        drawer(R.id.nav_usos_mail_history)
        idle { (screen as? UsosMailHistoryFragment)?.recyclerView?.adapter != null }
        return screen as UsosMailHistoryFragment
    }

    /**
     * childCount counts only the rows laid out in the RecyclerView, so rows outside the laid-out
     * area are missing from this list.
     */
    private fun UsosMailHistoryFragment.rows() = (0 until recyclerView.childCount).map {
        recyclerView.getChildAt(it).findViewById<android.widget.TextView>(R.id.textViewUmailHistoryItemTitle).text.toString()
    }

    /**
     * The shadow invokes the options item as if action_send had been tapped.
     */
    private fun send() = shadowOf(activity).clickMenuItem(R.id.action_send)

    @Test
    fun unitMailRefusesAnEmptySubjectThenGoesToThePickedUnitsCategoryMailbox() {
        start("100")
        drawer(R.id.nav_usos_mail)
        // The form is used only once it is shown and its model has loaded, so the text typed below
        // is not lost to a later refresh.
        idle { (screen as? UsosMailSendMessageToUnitFragment)?.run { view?.isShown == true && viewModel.model.value != null } == true }
        val page = (screen as UsosMailSendMessageToUnitFragment).binding
        // The unit card stays hidden until a unit is picked.
        assertEquals(android.view.View.GONE, page.unitView.visibility)
        page.etUmailText.editText!!.setText("Proszę o informację o stypendium.")
        page.buttonAdd.performClick()
        // The unit picker has loaded once both of its rows are present; the first one is clicked.
        idle { (screen as? UsosMailUnitSelectFragment)?.recyclerView?.childCount == 2 }
        (screen as UsosMailUnitSelectFragment).recyclerView.getChildAt(0).performClick()
        idle { (screen as? UsosMailSendMessageToUnitFragment)?.binding?.unitView?.textViewUnitName?.text == "Faculty of Computer Science" }
        val unit = screen as UsosMailSendMessageToUnitFragment
        (unit.binding.selectCategory.getChildAt(0) as android.widget.Spinner).setSelection(1)
        // The recipient address follows the category chosen in the spinner, here position 1, and
        // is filled in only once that selection reaches the fragment.
        idle { unit.recipientEmail == "stypendia@wi.example.edu" }

        // The text typed before picking the unit is kept.
        send()
        assertEquals(activity.getString(R.string.fragment_umail_validation_inputs), unit.binding.etUmailSubject.error)
        assertEquals(null, unit.binding.etUmailText.error)
        assertEquals(listOf("3"), runBlocking { getUserMessages() }.map { it.id })

        // A subject longer than its counter's limit is refused as well.
        unit.binding.etUmailSubject.editText!!.setText("S".repeat(201))
        send()
        // The sending overlay stays hidden, which shows the 201-character subject did not start a
        // send.
        assertEquals(android.view.View.GONE, unit.binding.sendingLayout.visibility)
        unit.binding.etUmailSubject.editText!!.setText("Stypendium")
        send()
        idle { runBlocking { getUserMessages() }.size == 2 }
        // The test takes the first message of the list as the one just sent.
        val sent = runBlocking { getUserMessages() }.first()
        // The message goes to the mailbox of the chosen category, not to the unit as a whole.
        assertEquals("Stypendium" to listOf("stypendia@wi.example.edu"), sent.subject to runBlocking { getUserMessage(sent.id) }.recipients)
    }

    @Test
    fun historyShowsTheMessagesAndDeletesOneOnlyAfterConfirming() {
        start("200")
        val history = history()
        // These are the titles of user 200's two seeded messages, in the order the history shows
        // them.
        assertEquals(listOf("Zasady projektu", "Konsultacje przeniesione"), history.rows())
        val row = history.recyclerView.getChildAt(0)
        assertEquals("2026-12-11 16:40:00", row.findViewById<android.widget.TextView>(R.id.textViewUmailHistoryItemDate).text)
        assertEquals("Draft", row.findViewById<android.widget.TextView>(R.id.textViewUmailHistoryItemStatus).text)

        row.findViewById<android.view.View>(R.id.imgUmailHistoryItemDelete).performClick()
        // The delete icon first asks for confirmation in a dialog.
        idle { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The looper runs once after Cancel, so a deletion would already have been sent if one had
        // been started.
        idle { true }
        assertEquals(2, runBlocking { getUserMessages() }.size)

        history.recyclerView.getChildAt(0).findViewById<android.view.View>(R.id.imgUmailHistoryItemDelete).performClick()
        // getLatestDialog still returns the dismissed first dialog, so the wait has to look for a
        // dialog that is showing.
        idle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle { history.rows() == listOf("Konsultacje przeniesione") }
        assertEquals(listOf("1"), runBlocking { getUserMessages() }.map { it.id })
    }

    @Test
    fun personMailActionOpensTheComposerAndTheSentMessageAppearsInTheHistory() {
        start("100")
        // mail_send_method "ask" (the default): writing in the app is the first choice.
        ViewUtils.sendEmail(activity, activity.supportFragmentManager, "200", "jan.lewandowski@example.edu", "Jan Lewandowski")
        // The chooser dialog's first entry picks writing in the app.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        idle { screen is UsosMailSendMessageFragment && (screen as UsosMailSendMessageFragment).view != null }
        val compose = screen as UsosMailSendMessageFragment
        assertEquals("To: Jan Lewandowski", compose.binding.textViewUmailTo.text)
        // The select screen hands back a student picked in it.
        compose.binding.buttonAdd.performClick()
        // The Add button opens SelectFragment. A query that leaves exactly one row lets the test
        // pick that student and confirm.
        idle { (screen as? SelectFragment)?.view != null }
        val select = screen as SelectFragment
        select.searchView.setQuery("Nowak", true)
        idle { select.recyclerView.childCount == 1 }
        select.recyclerView.getChildAt(0).performClick()
        activity.window.decorView.findViewById<android.view.View>(R.id.menu_confirm).performClick()
        // The identity check shows that the same composer instance is back on screen, not a new
        // one, so its recipients list kept the earlier entry.
        idle { screen === compose }
        assertEquals("To: Jan Lewandowski, Piotr Nowak", compose.binding.textViewUmailTo.text)

        send()
        // With both fields empty, both get the validation error.
        assertEquals(activity.getString(R.string.fragment_umail_validation_inputs), compose.binding.etUmailSubject.error)
        assertEquals(activity.getString(R.string.fragment_umail_validation_inputs), compose.binding.etUmailText.error)

        compose.binding.etUmailSubject.editText!!.setText("Termin konsultacji")
        compose.binding.etUmailText.editText!!.setText("Czy mogę przyjść we wtorek?")
        send()
        // The composer closes once the send has gone through.
        idle { screen !is UsosMailSendMessageFragment }
        val sent = runBlocking { getUserMessages() }.first()
        // Recipients are the user ids in the order they were added: the person from the action
        // first, then the one picked in the select screen.
        assertEquals("Termin konsultacji" to listOf("200", "101"), sent.subject to runBlocking { getUserMessage(sent.id) }.recipients)
        // The newly sent message heads the history, above the seeded one.
        assertEquals(listOf("Termin konsultacji", "Pytanie o projekt"), history().rows())
    }

    @Test
    fun resendStartsFromTheMessageAndItsRecipients() {
        start("100")
        // Resend on the first history row opens a composer filled from that message.
        history().recyclerView.getChildAt(0).findViewById<android.view.View>(R.id.imgUmailHistoryItemResend).performClick()
        // The wait ends once the body has been filled in.
        idle { (screen as? UsosMailSendMessageFragment)?.binding?.etUmailText?.editText?.text?.isNotEmpty() == true }
        val compose = screen as UsosMailSendMessageFragment
        assertEquals("Pytanie o projekt", compose.binding.etUmailSubject.editText!!.text.toString())
        assertEquals("Czy można oddać projekt w parze?", compose.binding.etUmailText.editText!!.text.toString())
        // The recipient taken over from the message carries an email address as its id.
        assertEquals(listOf("jan.lewandowski@example.edu"), compose.recipients.map { it.id })
    }
}

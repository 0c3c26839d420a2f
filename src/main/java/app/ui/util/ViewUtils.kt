/*
 * Gathers the UI helpers the screens share: short messages, keyboard hiding, row layout, click
 * feedback, and switching screens through the activity's fragment_container. A null view, context
 * or fragment manager turns most calls into a no-op. confirm suspends on a ConfirmDialog whose
 * onAnswer callback resumes the coroutine, and cancelling the coroutine dismisses the dialog.
 * sendEmail reads the mail_send_method preference and then asks the user, opens the device mail
 * app, or opens the app's own composer screen.
 */
package app.ui.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.umail.UsosMailSendMessageFragment
import pl.edu.velvaro.mobilny.userdisplay.UserDisplayFragment
import users.CurrentUser

/** Messages, dialogs and navigation shared by the screens. */
object ViewUtils {
    /**
     * A null view shows nothing, because Snackbar.make needs a view to attach to.
     */
    fun showSnackbar(view: View?, text: String, duration: Int = Snackbar.LENGTH_SHORT) {
        view?.let { Snackbar.make(it, text, duration).show() }
    }

    fun showSnackbar(view: View?, @StringRes res: Int, duration: Int = Snackbar.LENGTH_SHORT) {
        view?.let { Snackbar.make(it, res, duration).show() }
    }

    /**
     * A toast needs only a context, so it works where no view is at hand.
     */
    fun showToast(context: Context?, @StringRes res: Int) {
        context?.let { Toast.makeText(it, res, Toast.LENGTH_SHORT).show() }
    }

    fun showToast(context: Context?, text: String) {
        context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Hides the keyboard for the window that the given view belongs to.
     */
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Asks a yes/no question; true for yes. */
    suspend fun confirm(fm: FragmentManager?, message: String): Boolean {
        // Without a fragment manager no dialog can be shown, so the answer is no.
        fm ?: return false
        return suspendCancellableCoroutine { continuation ->
            val dialog = ConfirmDialog().apply {
                arguments = bundleOf(ConfirmDialog.MESSAGE to message)
                // The isActive check stops an answer that arrives after cancellation from resuming
                // the coroutine a second time, which would throw.
                onAnswer = { if (continuation.isActive) continuation.resume(it) }
            }
            // Cancelling the waiting coroutine closes the dialog, even after the host has saved
            // its state.
            continuation.invokeOnCancellation { dialog.dismissAllowingStateLoss() }
            // The message key doubles as the fragment tag.
            dialog.show(fm, ConfirmDialog.MESSAGE)
        }
    }

    /** Shows [fragment] in the activity's screen container; back returns to the screen before. */
    fun openFragment(fragment: Fragment, fm: FragmentManager?) {
        // replace swaps out the current screen, and addToBackStack(null) lets back undo the swap.
        // A null manager does nothing.
        fm?.beginTransaction()?.replace(R.id.fragment_container, fragment)?.addToBackStack(null)?.commit()
    }

    /** Opens the user's profile. */
    fun showUser(context: Context, host: FragmentManager?, user: CurrentUser) {
        // Nothing opens without a fragment manager.
        host ?: return
        // The profile screen reads the user id under USER_ID.
        openFragment(UserDisplayFragment().apply { arguments = bundleOf("USER_ID" to user.id) }, host)
    }

    /**
     * Passes the user's own id, address and full name.
     */
    fun sendEmail(context: Context, fm: FragmentManager?, user: CurrentUser) =
        sendEmail(context, fm, user.id, user.email, user.fullName())

    /**
     * Writes to a person: in the device's mail app when the settings say so (mail_send_method
     * "native") and the address is known, else in the app's composer; "ask" lets the user choose.
     */
    fun sendEmail(context: Context, fm: FragmentManager?, userId: String?, email: String?, name: String?) =
        sendEmail(context, fm, userId, email, name, PreferenceManager.getDefaultSharedPreferences(context).getString("mail_send_method", "ask"))

    /**
     * For example, "ask" with a known address shows a two-item dialog: item 1 recurses with
     * "native" and opens the mail app, and item 0 recurses with "umail". With no address, every
     * method falls through to the app's composer, and with no fm as well, nothing happens.
     */
    private fun sendEmail(context: Context, fm: FragmentManager?, userId: String?, email: String?, name: String?, method: String?) {
        if (method == "ask" && !email.isNullOrBlank()) {
            // Only the first two labels are shown. Their order must match which == 1 meaning
            // "native".
            val labels = context.resources.getStringArray(R.array.mail_send_method)
            AlertDialog.Builder(context).setTitle(R.string.mail_send_ask_title)
                .setItems(arrayOf(labels[0], labels[1])) { _, which ->
                    sendEmail(context, fm, userId, email, name, if (which == 1) "native" else "umail")
                }.show()
        } else if (method == "native" && !email.isNullOrBlank()) {
            // A mailto: URI with ACTION_SENDTO offers only apps that send mail.
            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
        } else if (fm != null) {
            // Any method other than "native", such as "umail", ends here whenever fm is present.
            openFragment(UsosMailSendMessageFragment()
                .apply { arguments = bundleOf("USER_ID" to userId, "EMAIL" to email, "NAME" to name) }, fm)
        }
    }

    /** Lays a row out over the list's width, as high as its content. */
    fun applyItemLayout(view: View) {
        // Replaces any layout params the view had before.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    /** Gives a view the theme's touch feedback (ripple) and makes it clickable, or takes both away. */
    fun setClickableBackground(view: View, context: Context, clickable: Boolean) {
        view.isClickable = clickable
        view.isFocusable = clickable
        // A null foreground removes the ripple when the view is not clickable.
        view.foreground = if (clickable) {
            val value = TypedValue()
            // With resolveRefs set to true, resourceId holds the drawable that the theme attribute
            // points to.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
            context.getDrawable(value.resourceId)
        } else null
    }

    /**
     * Reads its text from the MESSAGE argument and reports each answer through onAnswer.
     */
    class ConfirmDialog : DialogFragment() {
        var onAnswer: (Boolean) -> Unit = {}

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(MESSAGE))
                .setPositiveButton(R.string.ok) { _, _ -> onAnswer(true) }
                .setNegativeButton(R.string.cancel) { _, _ -> onAnswer(false) }
                .create()

        override fun onCancel(dialog: android.content.DialogInterface) {
            super.onCancel(dialog)
            // Back or an outside touch counts as no.
            onAnswer(false)
        }

        companion object {
            /**
             * Key of the message argument; confirm also uses it as the dialog's tag.
             */
            const val MESSAGE = "message"
        }
    }
}

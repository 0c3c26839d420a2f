/*
 * Reads and formats the API's date-time strings, sets calendars to a Monday-based midnight, and
 * works with the device calendar. toMillis, isPast and isUpcoming all go through parseCalendar, so
 * text that cannot be read falls back to the caller's default. The two suspend pickers wrap a
 * dialog in suspendCancellableCoroutine: an answer resumes the coroutine, and cancelling the
 * coroutine dismisses the dialog. pickCalendar and addEvent first require both READ_CALENDAR and
 * WRITE_CALENDAR and throw PermissionDeniedException without them, so callers must request both
 * beforehand.
 */
package app.ui.util

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.CalendarContract
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import time.Clock

class NoCalendarException : Exception("No calendar on the device")
class PermissionDeniedException : Exception("No permission to use the calendar")

/** Dates as the API writes them ("yyyy-MM-dd HH:mm:ss", local time), and the device calendar. */
object DateUtils {
    private const val API_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * Only the API pattern is tried. Text that does not match, such as a time without seconds,
     * returns default rather than throwing.
     */
    fun toMillis(dateTime: String, default: Long): Long = parseCalendar(dateTime, listOf(API_PATTERN))?.timeInMillis ?: default

    /** True for a time before now; a missing or unreadable time counts as not past. */
    fun isPast(dateTime: String?): Boolean = dateTime?.let { toMillis(it, Long.MAX_VALUE) < Clock.now() } ?: false

    /**
     * Because toMillis falls back to Long.MAX_VALUE inside isPast, an unreadable time counts as
     * upcoming.
     */
    fun isUpcoming(dateTime: String): Boolean = !isPast(dateTime)

    /**
     * The comparison is strict: an age exactly equal to ageMs is not yet older.
     */
    fun isOlderThan(timestampMs: Long, ageMs: Long): Boolean = Clock.now() - timestampMs > ageMs

    /** "10:15 - 11:45" for two API times of a day. */
    fun formatRange(start: String, end: String): String =
        listOf(start, end).joinToString(" - ") { it.substringAfter(' ').take(5) }

    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /**
     * Tries the patterns in order and returns the first that parses. It returns null when none
     * matches or the list is empty. Locale.ROOT keeps parsing independent of the device language.
     */
    fun parseCalendar(text: String, patterns: List<String>): Calendar? = patterns.firstNotNullOfOrNull { pattern ->
        try {
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them into the next year.
            SimpleDateFormat(pattern, Locale.ROOT).apply { isLenient = false }.parse(text)
                ?.let { date -> Calendar.getInstance().apply { time = date } }
        } catch (e: ParseException) {
            null
        }
    }

    /** Midnight of the calendar's day, with weeks starting on Monday. */
    fun normalize(calendar: Calendar): Calendar = calendar.apply {
        // This only changes how week fields such as WEEK_OF_YEAR are counted; it does not move the
        // date.
        firstDayOfWeek = Calendar.MONDAY
        // Only the time fields are cleared; the day itself stays as it was.
        listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND).forEach { set(it, 0) }
    }

    /** Lets the user pick a day; throws CancellationException when the picker is dismissed. */
    suspend fun pickDate(fm: FragmentManager): Calendar = suspendCancellableCoroutine { continuation ->
        DatePickerFragment { continuation.resume(it) }.also {
            // Cancelling the waiting coroutine closes the picker. The state-loss variant avoids an
            // exception when the host has already saved its state.
            continuation.invokeOnCancellation { _ -> it.dismissAllowingStateLoss() }
            // Dismissing the picker cancels the coroutine, so pickDate throws instead of
            // returning; loadCalendar's runCatching turns that into null.
            it.onCancel = { continuation.cancel() }
        }.show(fm, "pickDate")
    }

    /** The calendar to add events to: the only one, or the one the user picks (null if none is picked). */
    suspend fun pickCalendar(activity: Activity, fm: FragmentManager?): Long? {
        // Throws before any query when either calendar permission is missing.
        checkPermission(activity)
        val calendars = mutableListOf<Pair<Long, String>>()
        // Lists only calendars the user may add events to, meaning contributor access or higher. A
        // null display name becomes an empty label.
        activity.contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ${CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR}", null, null)
            ?.use { while (it.moveToNext()) calendars += it.getLong(0) to (it.getString(1) ?: "") }
        if (calendars.isEmpty()) throw NoCalendarException()
        // With exactly one calendar, it is used without asking.
        if (calendars.size == 1) return calendars[0].first
        // With several calendars, a list dialog resumes with the chosen id. Cancelling it with
        // back or an outside touch resumes with null rather than throwing.
        return suspendCancellableCoroutine { continuation ->
            val dialog = AlertDialog.Builder(activity)
                .setItems(calendars.map { it.second }.toTypedArray()) { _, which -> continuation.resume(calendars[which].first) }
                .setOnCancelListener { continuation.resume(null) }
                .show()
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
    }

    /**
     * Inserts directly into the calendar provider, so unlike CalendarIntents.addToCalendar no
     * calendar app opens. The event's time zone is the device's current one.
     */
    fun addEvent(calendarId: Long, title: String, location: String, startMs: Long, endMs: Long, context: Context) {
        checkPermission(context)
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.EVENT_LOCATION, location)
            put(CalendarContract.Events.DTSTART, startMs)
            put(CalendarContract.Events.DTEND, endMs)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
    }

    private fun checkPermission(context: Context) {
        // Both permissions are required, and a missing one of either throws.
        if (listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }) {
            throw PermissionDeniedException()
        }
    }

    /**
     * Each pick builds a fresh Calendar, which keeps the current time of day on the picked date;
     * this is why loadCalendar normalizes it.
     */
    class DatePickerFragment(private val onPicked: (Calendar) -> Unit = {}) : DialogFragment() {
        // Set by pickDate; the default does nothing.
        var onCancel: () -> Unit = {}

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The picker opens on today's date.
            val now = Calendar.getInstance()
            return DatePickerDialog(requireContext(), { _, year, month, day ->
                onPicked(Calendar.getInstance().apply { set(year, month, day) })
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
        }

        // Runs on back or an outside touch but not when a date is set, so only a cancel reaches
        // the onCancel callback.
        override fun onCancel(dialog: android.content.DialogInterface) {
            super.onCancel(dialog)
            onCancel()
        }
    }
}

/** True for a time from now on. */
fun String.isFuture(): Boolean = DateUtils.isUpcoming(this)

fun Date.formatAsDateString(pattern: String): String = DateUtils.formatDate(this, pattern)

/** Moves the calendar back to the Monday of its week. */
fun Calendar.setToWeekStart() {
    // Steps back one day at a time: a Monday stays as it is, and a Sunday moves back six days. The
    // time of day is kept.
    while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) add(Calendar.DAY_OF_MONTH, -1)
}

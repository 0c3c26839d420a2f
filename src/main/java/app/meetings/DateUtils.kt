/*
 * Date helpers for meetings, with one shared yyyy-MM-dd formatter. startOfToday builds a Calendar
 * at midnight of the current day with weeks starting on Monday. isOnDate checks whether a
 * meeting's start-time string begins with a given day.
 */
package app.meetings

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import app.ui.util.AppLog
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

object DateUtils {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    fun startOfToday(): Calendar {
        val calendar = Calendar.getInstance()
        try {
            // Formatting drops the time and parsing the day string back gives 00:00, so 14:35
            // becomes midnight of the same day in the default time zone.
            val date = dateFormat.parse(dateFormat.format(calendar.time))!!
            calendar.time = date
        } catch (e: ParseException) {
            // fall back to clearing the time fields
            calendar.clear(Calendar.HOUR_OF_DAY)
            calendar.clear(Calendar.AM_PM)
            calendar.clear(Calendar.MINUTE)
            calendar.clear(Calendar.SECOND)
            calendar.clear(Calendar.MILLISECOND)
        }
        calendar.firstDayOfWeek = Calendar.MONDAY
        return calendar
    }

    fun isOnDate(meetingDate: MeetingDate, date: Date): Boolean {
        try {
            // startTime must begin with the same yyyy-MM-dd form; a string shorter than ten
            // characters throws, is logged, and gives false.
            return meetingDate.startTime.substring(0, 10) == dateFormat.format(date)
        } catch (e: IndexOutOfBoundsException) {
            AppLog.d(e.message)
        } catch (e: ParseException) {
            AppLog.d(e.message)
        }
        return false
    }
}

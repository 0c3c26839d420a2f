/*
 * Adds every date of a meeting to a device calendar once the user confirms. It asks for
 * confirmation, lets DateUtils pick a calendar, then writes one event per date and reports success
 * in a snackbar. Permission, missing-calendar and other failures each end in their own snackbar.
 */
package app.meetings.participants

import localization.localized
import androidx.lifecycle.lifecycleScope
import app.ui.util.DateUtils
import app.ui.util.NoCalendarException
import app.ui.util.PermissionDeniedException
import app.ui.util.ViewUtils
import pl.edu.po.mobilny.R
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesFragment

suspend fun MeetingDatesFragment.addDatesToCalendar(
        meetingDatesHolder: MeetingDatesModel
) {
    // The date count is passed twice: once to choose the plural form and once as the format
    // argument. Three dates select the plural wording, and that wording shows 3.
    val message = resources.getQuantityString(
            R.plurals.fragment_meetings_calendar_are_you_sure,
            meetingDatesHolder.dates.size,
            meetingDatesHolder.dates.size
    )
    if (!ViewUtils.confirm(parentFragmentManager, message)) return
    try {
        val calendarId = DateUtils.pickCalendar(requireActivity(), parentFragmentManager)
        // A null calendar id ends the call with no events written and no snackbar shown.
        if (calendarId != null) {
            for (date in meetingDatesHolder.dates) {
                val title = meetingDatesHolder.meeting.name.localized()
                val location = date.room?.building?.name.localized() +
                        " - " + date.room?.number
                DateUtils.addEvent(
                        calendarId,
                        title,
                        location,
                        DateUtils.toMillis(date.startTime, 0L),
                        DateUtils.toMillis(date.endTime, 0L),
                        requireActivity()
                )
            }
            ViewUtils.showSnackbar(
                    binding.scrollView,
                    getString(R.string.fragment_meetings_calendar_added)
            )
        }
    } catch (e: PermissionDeniedException) {
        // Retry once the calendar permission has been granted
        if (checkPermission())
            // The retry runs this whole function again, so the user is asked to confirm and to
            // pick a calendar a second time.
            this.lifecycleScope
                    .launchWhenStarted { addDatesToCalendar(meetingDatesHolder) }
        else
            ViewUtils.showSnackbar(
                    binding.scrollView,
                    R.string.fragment_meetings_calendar_no_permission
            )
    } catch (e: NoCalendarException) {
        ViewUtils.showSnackbar(
                binding.scrollView,
                R.string.fragment_meetings_calendar_no_calendars
        )
    } catch (e: Exception) {
        ViewUtils.showSnackbar(
                binding.scrollView,
                R.string.fragment_meetings_calendar_add_error
        )
    }
}

package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.meetings.participants.MeetingDateStartComparator
import app.meetings.participants.MeetingDatesModel
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.entities.meetings.Meeting
import pl.edu.velvaro.mobilny.usosapi.getEmployeeMeetingDates

/** The dates of a lecturer's meeting (argument EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING), earliest first. */
open class MeetingDatesViewModel(arguments: Bundle) : UsosViewModel<MeetingDatesModel>(arguments) {
    val meeting = arguments.get("EMPLOYEE_MEETING_DATES_FRAGMENT_MEETING") as Meeting

    /** True while the screen picks dates to add to the calendar. */
    val selecting = MutableLiveData(false)

    override suspend fun load() =
        MeetingDatesModel(meeting, getEmployeeMeetingDates(meeting.id).sortedWith(MeetingDateStartComparator()), upcomingOnly = false)

    fun setSelecting(selecting: Boolean) {
        this.selecting.value = selecting
    }
}

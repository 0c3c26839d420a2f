package pl.edu.velvaro.mobilny.employeeregistrations.meetings

import android.os.Bundle
import app.meetings.participants.MeetingsModel
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.getEmployeeMeetings

/** The signed-in lecturer's meetings, the upcoming ones or all, with their terms. */
class MeetingsViewModel(arguments: Bundle) : UsosViewModel<MeetingsModel>(arguments) {
    private var upcomingOnly = true

    override suspend fun load(): MeetingsModel {
        val upcoming = upcomingOnly
        val meetings = getEmployeeMeetings(all = !upcoming)
        return MeetingsModel(meetings.mapNotNull { it.term }.distinctBy { it.id }, meetings, upcoming)
    }

    /** Reloads the upcoming meetings, or with [reloadAll] all of them. */
    fun reloadData(reloadAll: Boolean = false) {
        upcomingOnly = !reloadAll
        refresh(true)
    }
}

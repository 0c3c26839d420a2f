package app.meetings.participants

import android.os.Bundle
import pl.edu.velvaro.mobilny.employeeregistrations.meetings.MeetingDatesViewModel

/**
 * Adds nothing to the dates view model, whose model type is MeetingDatesModel.
 */
class MeetingsStateViewModel(arguments: Bundle) : MeetingDatesViewModel(arguments)

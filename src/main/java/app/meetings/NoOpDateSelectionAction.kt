/*
 * Date selection callback that ignores both the date and the model.
 */
package app.meetings

import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

object NoOpDateSelectionAction : (MeetingDate, MeetingDatesModel) -> Unit {
    override fun invoke(date: MeetingDate, model: MeetingDatesModel) {}
}

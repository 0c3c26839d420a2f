/*
 * Reports an unexpected value type with MeetingDate as expected, the same message that
 * AllMeetingDatesTypeCheck and MeetingCalendarTimetableTypeCheck build.
 */
package pl.edu.velvaro.mobilny.usosapi

import android.util.Log
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

import util.ErrorMessageBuilder
import util.MessageTail

object EmployeeMeetingDatesTypeCheck : (Any) -> Unit {
	override fun invoke(found: Any) {
		val builder = StringBuilder()
		builder.append("unknown value type, expected ")
		ErrorMessageBuilder.appendExpectedAndFound(MeetingDate::class.java, builder, ", found ", found, " (", found)
		// Appending ')' closes the parenthesis opened by " (" above.
		MessageTail.appendAndLog(builder, ')', Log.WARN, "API")
	}
}

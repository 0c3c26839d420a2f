/*
 * Loads the meeting cart and builds a model that lists each participant entry, the distinct terms
 * of those meetings, the upcoming filter and the current time. Pull-to-refresh is switched off.
 */
package pl.edu.velvaro.mobilny.registrations.meetings

import android.os.Bundle
import app.meetings.MeetingsCartModel
import pl.edu.velvaro.mobilny.base.UsosViewModel
import pl.edu.velvaro.mobilny.usosapi.getMeetingsCart
import time.Clock

class MeetingsCartViewModel(arguments: Bundle) : UsosViewModel<MeetingsCartModel>(arguments) {
	override suspend fun load(): MeetingsCartModel {
		val participants = getMeetingsCart()
		// Entries whose meeting has no term are dropped, and distinctBy keeps only the first term
		// seen for each id.
		val terms = participants.mapNotNull {
			it.meetingDate.meeting.term
		}.distinctBy { it.id }
		return MeetingsCartModel(
			participants,
			terms,
			MeetingsFilter.UPCOMING,
			Clock.now()
		)
	}

	override val isRefreshEnabled: Boolean get() = false
}

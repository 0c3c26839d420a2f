package pl.edu.velvaro.mobilny.usosapi

import pl.edu.velvaro.mobilny.entities.Selector
import pl.edu.velvaro.mobilny.entities.meetings.MeetingDate

object MeetingDateSelectorList : (MeetingDate.Companion) -> Any? {
	override fun invoke(companion: MeetingDate.Companion): Any? {
		// Eleven selectors in all; room asks for id, number and building[id|name|location] (the
		// map buttons read the location), and meeting takes MeetingSelectors.
		return listOf<Selector>(
			companion.id,
			companion.startTime,
			companion.endTime,
			companion.acceptedParticipantsCount,
			companion.waitingParticipantsCount,
			companion.registrationStartTime,
			companion.registrationEndTime,
			companion.seatsLimit,
			companion.reserveSeatsLimit,
			companion.room(listOf("id", "number", "building[id|name|location]")),
			companion.meeting(MeetingSelectors.instance)
		)
	}
}

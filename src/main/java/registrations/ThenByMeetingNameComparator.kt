package registrations

/** [delegate]'s order, with the meeting name breaking ties. */
typealias ThenByMeetingNameComparator<T> = app.meetings.participants.ThenByMeetingNameComparator<T>

package pl.edu.velvaro.mobilny.entities.events2

import java.io.Serializable

/** The payload of a user's own calendar event. */
class EventData : Serializable
